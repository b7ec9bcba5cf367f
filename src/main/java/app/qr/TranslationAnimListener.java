/*
 * Moves one result screen panel sideways as an animator runs: kind 0 applies each float value to
 * layoutTestNet's translationX, and any other kind applies it to layoutBoostNow's. SlideInRunnable
 * creates these listeners for the panel it is sliding, animating from a start offset to 0.
 */
package app.qr;

import android.animation.ValueAnimator;

import databinding.FragmentVpResultBinding;
import checks.NullChecks;

public final class TranslationAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentVpResultBinding binding;
    public final int kind;

    public TranslationAnimListener(FragmentVpResultBinding fragmentVpResultBinding, int kind) {
        this.kind = kind;
        this.binding = fragmentVpResultBinding;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0: {
                FragmentVpResultBinding fragmentVpResultBinding = this.binding;
                NullChecks.checkNotNullParameter(fragmentVpResultBinding, "$this_apply");
                Object animatedValue = valueAnimator.getAnimatedValue();
                // Only Float values are applied; an int animator leaves the panel where it is.
                if (animatedValue instanceof Float) {
                    fragmentVpResultBinding.layoutTestNet.setTranslationX(((Number) animatedValue).floatValue());
                }
                return;
            }
            // Any kind other than 0 moves layoutBoostNow.
            default: {
                FragmentVpResultBinding fragmentVpResultBinding = this.binding;
                NullChecks.checkNotNullParameter(fragmentVpResultBinding, "$this_apply");
                Object animatedValue = valueAnimator.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    fragmentVpResultBinding.layoutBoostNow.setTranslationX(((Number) animatedValue).floatValue());
                }
                return;
            }
        }
    }
}
