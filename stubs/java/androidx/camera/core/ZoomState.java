// Stand-in for CameraX's androidx.camera.core.ZoomState (camera-core is not served): the camera's zoom at one moment.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    /** 0 at the minimum zoom ratio, 1 at the maximum. */
    float getLinearZoom();
}
