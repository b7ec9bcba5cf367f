// Stand-in for CameraX's androidx.camera.core.CameraSelector (camera-core is not served). zxing-lite builds the
// default selector; there is one camera (the stand-in) to select.
package androidx.camera.core;

public final class CameraSelector {
    private CameraSelector() {}

    public static final class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
