// Stand-in for CameraX's androidx.camera.core.Camera (androidx.camera:camera-core is not served; the camera is a
// device Robolectric lacks): what bindToLifecycle hands back, zxing-lite's way to the camera's info and controls.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
