/*
 * Holds the fg_security views: a Lottie animation, two section layouts, a result layout with text
 * views for IP address, MAC address, network type, security and signal strength, a native ad
 * container, a back image and a boost-now container. The root is a public field returned by
 * getRoot.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** Hand-written view binding for layout fg_security. */
public final class FragmentSecurityBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout boostNow;
    public final TextView ipAddress;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LottieAnimationView lottieAnim;
    /**
     * The five TextView fields for the security result sit between other types in the constructor,
     * so argument order has to follow the field list.
     */
    public final TextView macAddress;
    public final FrameLayout nativeAdContainer;
    public final ImageView navBack;
    public final TextView networkType;
    public final TextView security;
    public final LinearLayout securityResultLayout;
    public final TextView signalStrength;

    /**
     * Stores thirteen views as given, with no null check and no lookup by id.
     */
    public FragmentSecurityBinding(FrameLayout root, FrameLayout boostNow, TextView ipAddress, LinearLayout layout1, LinearLayout layout2, LottieAnimationView lottieAnim, TextView macAddress, FrameLayout nativeAdContainer, ImageView navBack, TextView networkType, TextView security, LinearLayout securityResultLayout, TextView signalStrength) {
        this.root = root;
        this.boostNow = boostNow;
        this.ipAddress = ipAddress;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.lottieAnim = lottieAnim;
        this.macAddress = macAddress;
        this.nativeAdContainer = nativeAdContainer;
        this.navBack = navBack;
        this.networkType = networkType;
        this.security = security;
        this.securityResultLayout = securityResultLayout;
        this.signalStrength = signalStrength;
    }

    /**
     * Returns the public root field.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
