// Stand-in for CameraX's androidx.camera.core.MeteringPointFactory (camera-core is not served): turns a tap on the
// preview (view pixels) into a MeteringPoint, by the preview's size.
package androidx.camera.core;

public class MeteringPointFactory {
    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x / width, y / height);
    }
}
