package app.dispatch;

import android.view.View;

/**
 * Brings a view in: fades it to full alpha and slides it back to its place over the duration.
 * kind is the animation variant its callers pass (only 2, the fade-and-slide, is used).
 */
public final class ViewShowRunnable implements Runnable {
    public final View view;
    public final long duration;
    public final int kind;

    public ViewShowRunnable(View view, long duration, int kind) {
        this.view = view;
        this.duration = duration;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.animate().alpha(1.0f).translationY(0.0f).setDuration(duration).start();
    }
}
