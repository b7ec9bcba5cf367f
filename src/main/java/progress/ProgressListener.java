package progress;

/**
 * Receives one speed-test step: the progress (0..100), the download and upload readings in KB/s and
 * a small extra value (AnimationUpdateListener passes a random 1..19).
 */
public interface ProgressListener {
    void onProgress(int progress, int downloadSpeed, int uploadSpeed, int extra);
}
