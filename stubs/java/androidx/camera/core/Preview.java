// Stand-in for CameraX's androidx.camera.core.Preview (camera-core is not served): the preview use case, given
// PreviewView's surface provider. The stand-in camera has no frames, so the surface is never asked for.
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {}

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the preview's frames would be drawn (PreviewView's). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
