/*
 * Slides one of two result screen panels in from the side: kind 0 moves layoutBoostNow, and any
 * other kind moves layoutTestNet. The panel is placed at startX and made visible. A one-second
 * animator then drives its translation from startX to 0 through a TranslationAnimListener.
 */
package app.qr;

import android.animation.ValueAnimator;

import databinding.FragmentVpResultBinding;
import checks.NullChecks;

public final class SlideInRunnable implements Runnable {

    public final FragmentVpResultBinding binding;
    public final float startX;
    public final int kind;

    public SlideInRunnable(FragmentVpResultBinding fragmentVpResultBinding, float startX, int kind) {
        this.kind = kind;
        this.binding = fragmentVpResultBinding;
        this.startX = startX;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentVpResultBinding binding = this.binding;
                float startX = this.startX;
                NullChecks.checkNotNullParameter(binding, "$this_apply");
                // If any step throws, the exception is dropped and the panel may stay at startX
                // without animating.
                try {
                    // Translation is set before the panel becomes visible, so it first appears at
                    // startX rather than at its resting place.
                    binding.layoutBoostNow.setTranslationX(startX);
                    binding.layoutBoostNow.setVisibility(0);
                    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{startX, 0.0f});
                    animator.setDuration(1000);
                    // TranslationAnimListener kind 1 is the one that moves layoutBoostNow; the two
                    // classes number the panels in opposite ways, so the pairing must change in
                    // both places together.
                    animator.addUpdateListener(new TranslationAnimListener(binding, 1));
                    animator.start();
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                FragmentVpResultBinding binding = this.binding;
                float startX = this.startX;
                NullChecks.checkNotNullParameter(binding, "$this_apply");
                try {
                    binding.layoutTestNet.setTranslationX(startX);
                    binding.layoutTestNet.setVisibility(0);
                    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{startX, 0.0f});
                    animator.setDuration(1000);
                    // Listener kind 0 moves layoutTestNet.
                    animator.addUpdateListener(new TranslationAnimListener(binding, 0));
                    animator.start();
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
