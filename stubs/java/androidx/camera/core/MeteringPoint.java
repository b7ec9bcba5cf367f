// Stand-in for CameraX's androidx.camera.core.MeteringPoint (camera-core is not served): a point to focus and meter
// on, in the camera's normalised coordinates (0..1 across the preview).
package androidx.camera.core;

public class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
