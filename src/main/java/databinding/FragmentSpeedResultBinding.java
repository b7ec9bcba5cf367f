/*
 * Holds the fg_speed_result views: the download speed, delay and status texts, two section
 * layouts, a native ad container, a back image, and the connect-now and check-status containers.
 * The root is a public field returned by getRoot.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_speed_result. */
public final class FragmentSpeedResultBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout checkNetStatus;
    public final TextView downloadSpeed;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final FrameLayout nativeAdContainer;
    public final ImageView navBack;
    public final TextView netDelay;
    public final TextView netStatus;
    public final FrameLayout vpConnectNow;

    /**
     * Ten views stored in parameter order; the two FrameLayouts after root, checkNetStatus and
     * vpConnectNow, differ only by position.
     */
    public FragmentSpeedResultBinding(FrameLayout root, FrameLayout checkNetStatus, TextView downloadSpeed, LinearLayout layout1, LinearLayout layout2, FrameLayout nativeAdContainer, ImageView navBack, TextView netDelay, TextView netStatus, FrameLayout vpConnectNow) {
        this.root = root;
        this.checkNetStatus = checkNetStatus;
        this.downloadSpeed = downloadSpeed;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.nativeAdContainer = nativeAdContainer;
        this.navBack = navBack;
        this.netDelay = netDelay;
        this.netStatus = netStatus;
        this.vpConnectNow = vpConnectNow;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
