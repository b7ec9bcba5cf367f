// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view is not served; the camera is a
// device Robolectric lacks). A plain FrameLayout that the scanner layout inflates; it shows no preview.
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
