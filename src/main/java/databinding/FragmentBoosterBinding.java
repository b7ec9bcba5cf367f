/*
 * Holds the fg_booster views: a Lottie animation, the app icon and name, two section layouts, a
 * result layout with its message text, a native ad container, and the connect-now and check-status
 * containers. The root is a public field named root rather than a private rootView, and getRoot
 * returns it.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** Hand-written view binding for layout fg_booster. */
public final class FragmentBoosterBinding implements ViewBinding {
    /**
     * Public, unlike the private rootView in most bindings here, so callers can read it directly
     * as well as through getRoot.
     */
    public final FrameLayout root;
    public final ImageView appIcon;
    public final TextView appName;
    public final FrameLayout checkNetStatus;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    /**
     * Type comes from the Lottie library rather than android.widget.
     */
    public final LottieAnimationView lottieAnim;
    public final FrameLayout nativeAdContainer;
    public final ImageView navBack;
    public final LinearLayout resultLayout;
    public final TextView resultMsg;
    public final FrameLayout vpConnectNow;

    /**
     * Twelve views stored in parameter order; several share a type (FrameLayout, LinearLayout), so
     * their order must match the field meanings.
     */
    public FragmentBoosterBinding(FrameLayout root, ImageView appIcon, TextView appName, FrameLayout checkNetStatus, LinearLayout layout1, LinearLayout layout2, LottieAnimationView lottieAnim, FrameLayout nativeAdContainer, ImageView navBack, LinearLayout resultLayout, TextView resultMsg, FrameLayout vpConnectNow) {
        this.root = root;
        this.appIcon = appIcon;
        this.appName = appName;
        this.checkNetStatus = checkNetStatus;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.lottieAnim = lottieAnim;
        this.nativeAdContainer = nativeAdContainer;
        this.navBack = navBack;
        this.resultLayout = resultLayout;
        this.resultMsg = resultMsg;
        this.vpConnectNow = vpConnectNow;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
