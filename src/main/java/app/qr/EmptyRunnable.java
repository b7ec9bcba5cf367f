package app.qr;

/**
 * Shared NOOP (kind 0, also INSTANCE) and DELAYED (kind 1) instances. run() calls nothing for either kind.
 */
public final class EmptyRunnable implements Runnable {
    public final int kind;
    public static final EmptyRunnable NOOP = new EmptyRunnable(0);
    public static final EmptyRunnable DELAYED = new EmptyRunnable(1);
    public static final EmptyRunnable INSTANCE = NOOP;

    public EmptyRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }
}
