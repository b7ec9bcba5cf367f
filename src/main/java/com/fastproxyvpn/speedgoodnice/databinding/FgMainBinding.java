/*
 * Gives the Network tab's code direct fields for its views: the current server's name and flag,
 * three LinearLayouts for the connect, connecting and connected actions, the connected-time text,
 * four option texts, a Lottie animation, two navigation icons and a banner container. inflate
 * builds the layout and hands the root to bind, which looks up every view by id once; the
 * constructor then stores them in final fields, so the binding never changes after it is built.
 */
package com.fastproxyvpn.speedgoodnice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fastproxyvpn.speedgoodnice.R;

/** Hand-written view binding for layout fg_main (FragmentMain, the Network tab). */
public final class FgMainBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout bannerContainer;
    public final LottieAnimationView homeVpFinger;
    public final ImageView navGps;
    public final ImageView navSpeedTest;
    public final FrameLayout ringLayout;
    public final LinearLayout vpActionConnectLl;
    public final LinearLayout vpActionConnectedLl;
    public final LinearLayout vpActionConnectingLl;
    public final TextView vpConnectedTimeTv;
    public final TextView vpCurrentName;
    public final ImageView vpCurrentNationIconIv;
    public final LinearLayout vpCurrentSelectLl;
    public final TextView vpOptionAuto;
    public final TextView vpOptionOpenIkev;
    public final TextView vpOptionOpenT;
    public final TextView vpOptionOpenU;

    /**
     * All arguments are positional and many share a type, so an argument order that does not match
     * bind's call still compiles and binds the wrong view, for example two of the option TextViews
     * swapped.
     */
    public FgMainBinding(FrameLayout rootView, FrameLayout bannerContainer, LottieAnimationView homeVpFinger,
                         ImageView navGps, ImageView navSpeedTest, FrameLayout ringLayout,
                         LinearLayout vpActionConnectLl, LinearLayout vpActionConnectedLl,
                         LinearLayout vpActionConnectingLl, TextView vpConnectedTimeTv, TextView vpCurrentName,
                         ImageView vpCurrentNationIconIv, LinearLayout vpCurrentSelectLl, TextView vpOptionAuto,
                         TextView vpOptionOpenIkev, TextView vpOptionOpenT, TextView vpOptionOpenU) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.homeVpFinger = homeVpFinger;
        this.navGps = navGps;
        this.navSpeedTest = navSpeedTest;
        this.ringLayout = ringLayout;
        this.vpActionConnectLl = vpActionConnectLl;
        this.vpActionConnectedLl = vpActionConnectedLl;
        this.vpActionConnectingLl = vpActionConnectingLl;
        this.vpConnectedTimeTv = vpConnectedTimeTv;
        this.vpCurrentName = vpCurrentName;
        this.vpCurrentNationIconIv = vpCurrentNationIconIv;
        this.vpCurrentSelectLl = vpCurrentSelectLl;
        this.vpOptionAuto = vpOptionAuto;
        this.vpOptionOpenIkev = vpOptionOpenIkev;
        this.vpOptionOpenT = vpOptionOpenT;
        this.vpOptionOpenU = vpOptionOpenU;
    }

    /**
     * The return type is narrowed to FrameLayout, so callers need no cast to use the root.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FgMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding by hand still gives the root layout params
        // from parent; parent must be non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.fg_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each findViewById searches only root's subtree; an id missing from the layout leaves its
     * field null instead of failing here, while a root that is not a FrameLayout fails the cast at
     * once. The lookup order must follow the constructor's parameter order exactly.
     */
    public static FgMainBinding bind(View root) {
        return new FgMainBinding((FrameLayout) root,
                root.findViewById(R.id.banner_container), root.findViewById(R.id.home_vp_finger),
                root.findViewById(R.id.nav_gps), root.findViewById(R.id.nav_speed_test),
                root.findViewById(R.id.ring_layout), root.findViewById(R.id.vp_action_connect_ll),
                root.findViewById(R.id.vp_action_connected_ll), root.findViewById(R.id.vp_action_connecting_ll),
                root.findViewById(R.id.vp_connected_time_tv), root.findViewById(R.id.vp_current_name),
                root.findViewById(R.id.vp_current_nation_icon_iv), root.findViewById(R.id.vp_current_select_ll),
                root.findViewById(R.id.vp_option_auto), root.findViewById(R.id.vp_option_open_ikev),
                root.findViewById(R.id.vp_option_open_t), root.findViewById(R.id.vp_option_open_u));
    }
}
