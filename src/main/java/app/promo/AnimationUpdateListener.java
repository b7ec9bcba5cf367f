/*
 * Turns each integer frame of a progress animation into a ProgressListener call. The call carries
 * the frame value, speeds sampled from SpeedHelper and a random extra value from 1 to 19. Each
 * sample below 100 also updates SpeedHelper's shared baselines and peak speeds, so the peaks
 * reported on the final frame are the highest speeds SpeedHelper has recorded.
 */
package app.promo;

import android.animation.ValueAnimator;
import android.content.Context;

import progress.ProgressListener;

import kotlin.random.Random;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Context context;
    public final ProgressListener listener;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressListener progressListener = this.listener;
        Context context = this.context;
        try {
            Object animatedValue = valueAnimator.getAnimatedValue();
            // Frames whose value is not an Integer produce no call. Any exception, including one
            // thrown by the listener, is swallowed.
            if (animatedValue instanceof Integer) {
                // At the end the peak speeds are reported instead of current ones
                if (((Number) animatedValue).intValue() >= 100) {
                    progressListener.onProgress(100, SpeedHelper.maxDownloadSpeed, SpeedHelper.maxUploadSpeed, Random.Default.nextInt(1, 20));
                } else {
                    progressListener.onProgress(((Number) animatedValue).intValue(), SpeedHelper.getDownloadSpeed(context), SpeedHelper.getUploadSpeed(context), Random.Default.nextInt(1, 20));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public AnimationUpdateListener(ProgressListener progressListener, Context context) {
        this.listener = progressListener;
        this.context = context;
    }
}
