// Stand-in for CameraX's androidx.camera.core.CameraControl (camera-core is not served): the calls zxing-lite makes
// on the bound camera (torch, zoom, tap to focus); each answers with a ListenableFuture (guava's interface, served).
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    /** Fails with IllegalArgumentException outside the camera's zoom range. */
    ListenableFuture<Void> setZoomRatio(float ratio);

    /** Fails with IllegalArgumentException outside 0..1. */
    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);
}
