// Stand-in for CameraX's androidx.camera.view.PreviewView (androidx.camera:camera-view is not served; the
// camera is a device Robolectric lacks). A plain FrameLayout that the scanner layout (fg_qr_scan) inflates;
// it shows no preview. Of the CameraX classes zxing-lite 2.1.1 references (javap: camera.core Camera,
// CameraSelector, ImageAnalysis, Preview, ..., camera.lifecycle.ProcessCameraProvider, camera.view.PreviewView),
// only this one is touched while the scanner screen opens and closes without the CAMERA permission
// (CaptureFragment.initUI casts to it, DefaultCameraScan sets its touch listener); startCamera() is never reached.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
