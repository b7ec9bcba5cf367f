package app.dispatch;

import android.view.View;

/**
 * Brings a view in: fades it to full alpha and slides it back to its place over the duration.
 */
public final class ViewShowRunnable implements Runnable {
    public final View view;
    public final long duration;

    public ViewShowRunnable(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public void run() {
        view.animate().alpha(1.0f).translationY(0.0f).setDuration(duration).start();
    }
}
