/*
 * Feeds integer animator values into the start screen's progress bar. Kind 0 sets the primary
 * progress and calls finishStartActivity on the frame whose value is exactly 100. Any other kind
 * sets only the secondary progress and never closes the screen. Frames with non-Integer values are
 * ignored by both.
 */
package app.qr;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import com.n.d.e.fragment.FragmentStart;

import databinding.FragmentStartBinding;
import checks.NullChecks;

public final class StartProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final FragmentStart fragment;

    public StartProgressListener(FragmentStart fragmentStart, int kind) {
        this.kind = kind;
        this.fragment = fragmentStart;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0: {
                FragmentStart fragment = this.fragment;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                Object animatedValue = valueAnimator.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    FragmentStartBinding fragmentStartBinding = fragment.binding;
                    // A null binding skips the bar update but, for kind 0, not the finish check
                    // below.
                    ProgressBar progressBar = fragmentStartBinding == null ? null : fragmentStartBinding.progressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(((Number) animatedValue).intValue());
                    }
                    // Leave the start screen once the progress is full.
                    if (NullChecks.areEqual(animatedValue, 100)) {
                        // The test compares values with a boxed 100, so an animator that ends at
                        // 99 or goes past 100 without landing on it never triggers this.
                        fragment.finishStartActivity();
                    }
                }
                return;
            }
            default: {
                FragmentStart fragment = this.fragment;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                Object animatedValue = valueAnimator.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    FragmentStartBinding fragmentStartBinding = fragment.binding;
                    ProgressBar progressBar = fragmentStartBinding == null ? null : fragmentStartBinding.progressBar;
                    if (progressBar != null) {
                        // This branch updates the secondary progress only and has no finish step.
                        progressBar.setSecondaryProgress(((Number) animatedValue).intValue());
                    }
                }
                return;
            }
        }
    }
}
