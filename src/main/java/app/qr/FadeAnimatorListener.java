/*
 * Drives the main screen's ring layout from an animator: each frame's float is applied as the
 * ring's alpha and as its X and Y scale, so 0.5 makes it half transparent and half size. Once the
 * fragment is detached, the listener cancels the animator it was built with instead of drawing.
 */
package app.qr;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.n.d.e.fragment.FragmentMain;

import com.fastproxyvpn.speedgoodnice.databinding.FgMainBinding;
import checks.NullChecks;

public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentMain fragment;
    public final ValueAnimator animator;

    public FadeAnimatorListener(FragmentMain fragmentMain, ValueAnimator valueAnimator) {
        this.fragment = fragmentMain;
        this.animator = valueAnimator;
    }

    public void onAnimationUpdate(ValueAnimator it) {
        FragmentMain fragment = this.fragment;
        ValueAnimator ownAnimator = this.animator;
        NullChecks.checkNotNullParameter(fragment, "this$0");
        // Any exception during a frame is dropped, so one bad frame does not stop later ones.
        try {
            if (!fragment.isDetached()) {
                Object animatedValue = it.getAnimatedValue();
                // Non-Float values are ignored, and a missing binding or ring layout skips the
                // frame without error.
                if (animatedValue instanceof Float) {
                    FgMainBinding binding = fragment.binding;
                    if (binding != null) {
                        FrameLayout ringLayout = binding.ringLayout;
                        if (ringLayout != null) {
                            ringLayout.setAlpha(((Number) animatedValue).floatValue());
                            ringLayout.setScaleX(((Number) animatedValue).floatValue());
                            ringLayout.setScaleY(((Number) animatedValue).floatValue());
                        }
                    }
                }
            } else {
                // Cancels the stored animator, not the one passed in; the two are the same only
                // when this listener was added to its own animator.
                ownAnimator.cancel();
            }
        } catch (Exception ignored) {
        }
    }
}
