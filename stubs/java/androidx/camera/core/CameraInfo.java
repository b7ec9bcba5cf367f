// Stand-in for CameraX's androidx.camera.core.CameraInfo (camera-core is not served): the bound camera's zoom and
// torch state as LiveData (androidx.lifecycle, served), and whether it has a flash unit.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();

    /** {@link TorchState#ON} or {@link TorchState#OFF}. */
    LiveData<Integer> getTorchState();

    boolean hasFlashUnit();
}
