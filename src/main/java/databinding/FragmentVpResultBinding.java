/*
 * Gives a screen direct, typed access to the views of its result layout through public final
 * fields, filled once by the constructor from views the caller has already inflated and found.
 * Nothing here inflates or searches the layout, so the caller owns the lookup, and each field
 * keeps exactly the reference it was handed, null included. getRoot returns the outer frame that
 * the screen attaches.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

/** Hand-written view binding for layout fg_vp_result. */
public final class FragmentVpResultBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, unlike the other views; outside code reaches the outer frame only through getRoot,
     * which the ViewBinding interface requires.
     */
    private final FrameLayout rootView;
    public final FrameLayout actionBar;
    public final TextView asInfo;
    public final FrameLayout boostNow;
    public final FrameLayout checkNetStatus;
    public final TextView city;
    public final TextView country;
    public final TextView countryCode;
    public final LinearLayout disconnectLayout;
    public final ImageView icon;
    public final TextView ip;
    public final TextView isp;
    public final TextView lat;
    public final LinearLayout layoutBoostNow;
    public final LinearLayout layoutTestNet;
    public final TextView lon;
    public final ImageView map;
    public final FrameLayout nativeContainer;
    public final ImageView navBack;
    public final LottieAnimationView reconnect;
    public final TextView region;
    public final TextView regionName;
    public final LinearLayout resultContent;
    public final LottieAnimationView switchNode;
    public final ImageView syncRefresh;
    public final TextView timezone;
    public final TextView title;
    public final TextView zip;

    /**
     * Takes all 28 views by position, thirteen of them TextViews among many same-typed parameters,
     * so swapping two arguments such as city and country still compiles and puts values in the
     * wrong fields; match the order of the field list exactly.
     */
    public FragmentVpResultBinding(FrameLayout rootView, FrameLayout actionBar, TextView asInfo, FrameLayout boostNow, FrameLayout checkNetStatus, TextView city, TextView country, TextView countryCode, LinearLayout disconnectLayout, ImageView icon, TextView ip, TextView isp, TextView lat, LinearLayout layoutBoostNow, LinearLayout layoutTestNet, TextView lon, ImageView map, FrameLayout nativeContainer, ImageView navBack, LottieAnimationView reconnect, TextView region, TextView regionName, LinearLayout resultContent, LottieAnimationView switchNode, ImageView syncRefresh, TextView timezone, TextView title, TextView zip) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.asInfo = asInfo;
        this.boostNow = boostNow;
        this.checkNetStatus = checkNetStatus;
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
        this.disconnectLayout = disconnectLayout;
        this.icon = icon;
        this.ip = ip;
        this.isp = isp;
        this.lat = lat;
        this.layoutBoostNow = layoutBoostNow;
        this.layoutTestNet = layoutTestNet;
        this.lon = lon;
        this.map = map;
        this.nativeContainer = nativeContainer;
        this.navBack = navBack;
        this.reconnect = reconnect;
        this.region = region;
        this.regionName = regionName;
        this.resultContent = resultContent;
        this.switchNode = switchNode;
        this.syncRefresh = syncRefresh;
        this.timezone = timezone;
        this.title = title;
        this.zip = zip;
    }

    /**
     * Narrows the interface's View return type to FrameLayout, so callers can use frame methods
     * without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
