// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (androidx.camera:camera-lifecycle is not
// served; the camera is a device Robolectric lacks). getInstance hands back the process's provider through a
// completed future (concurrent-futures' ResolvableFuture, served); bindToLifecycle opens a camera with no sensor
// behind it: its controls keep their state (zoom ratio within 1x..4x, torch on/off, a flash unit to light), focus
// requests complete at once, and no frame reaches the analyzer. unbindAll closes it. Called on the main thread.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private StandInCamera camera;

    private ProcessCameraProvider() {}

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /** The bound camera: the same one until unbindAll. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (camera == null) camera = new StandInCamera();
        return camera;
    }

    public void unbindAll() {
        camera = null;
    }

    /** A control's answer: done at once, or failed with {@code failure}. */
    private static ListenableFuture<Void> done(Throwable failure) {
        ResolvableFuture<Void> future = ResolvableFuture.create();
        if (failure == null) future.set(null);
        else future.setException(failure);
        return future;
    }

    /** One object answers for the camera, its info and its controls. */
    private static final class StandInCamera implements Camera, CameraInfo, CameraControl {
        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 4f;

        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(new Zoom(MIN_ZOOM));
        private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean on) {
            torch.setValue(on ? TorchState.ON : TorchState.OFF);
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
                return done(new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range ["
                        + MIN_ZOOM + ", " + MAX_ZOOM + "]"));
            }
            zoom.setValue(new Zoom(ratio));
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            if (linearZoom < 0f || linearZoom > 1f) {
                return done(new IllegalArgumentException("Requested linearZoom " + linearZoom + " is not within valid range [0..1]"));
            }
            return setZoomRatio(MIN_ZOOM + (MAX_ZOOM - MIN_ZOOM) * linearZoom);
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return done(null); // a fixed-focus lens: nothing to move
        }
    }

    private static final class Zoom implements ZoomState {
        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return StandInCamera.MAX_ZOOM;
        }

        @Override
        public float getMinZoomRatio() {
            return StandInCamera.MIN_ZOOM;
        }

        @Override
        public float getLinearZoom() {
            return (ratio - StandInCamera.MIN_ZOOM) / (StandInCamera.MAX_ZOOM - StandInCamera.MIN_ZOOM);
        }
    }
}
