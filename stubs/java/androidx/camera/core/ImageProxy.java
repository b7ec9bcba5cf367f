// Stand-in for CameraX's androidx.camera.core.ImageProxy (camera-core is not served): one camera frame as
// zxing-lite's analyzers read it (size, format, the luminance plane's bytes), closed when analysed.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
