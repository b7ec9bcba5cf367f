// Stand-in for CameraX's androidx.camera.core.UseCase (camera-core is not served): what bindToLifecycle binds
// (Preview, ImageAnalysis).
package androidx.camera.core;

public abstract class UseCase {
}
