// Stand-in for CameraX's androidx.camera.view.PreviewView (androidx.camera:camera-view is not served; the camera is
// a device Robolectric lacks). A plain FrameLayout that the scanner layout (fg_qr_scan) inflates; it shows no
// preview. zxing-lite's DefaultCameraScan sets its touch listener, hands its surface provider to the Preview use
// case (the stand-in camera has no frames to draw on it) and turns taps into focus points with its metering point
// factory. The rest of CameraX that zxing-lite 2.1.1 calls stands in beside it (androidx.camera.core,
// androidx.camera.lifecycle.ProcessCameraProvider).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Maps a point on this view (pixels, as of its current size) to the camera's normalised coordinates. */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory(getWidth(), getHeight());
    }
}
