/*
 * Holds the fg_tool views: a banner container, the VPN link layout with its Lottie animation, a
 * proxy action image, a setting image, three tool rows (booster, security, speed) and the
 * yindaoAnim container. The root is public and getRoot returns it.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** Hand-written view binding for layout fg_tool. */
public final class FragmentToolBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout bannerContainer;
    public final LinearLayout linkVpnLayout;
    public final LottieAnimationView linkingAnim;
    public final ImageView proxyAction;
    public final ImageView setting;
    public final LinearLayout toolsBooster;
    public final LinearLayout toolsSecurity;
    public final LinearLayout toolsSpeed;
    public final FrameLayout yindaoAnim;

    /**
     * Stores ten views in parameter order; the three tool rows are all LinearLayout, so their
     * order decides which field points at which row.
     */
    public FragmentToolBinding(FrameLayout root, FrameLayout bannerContainer, LinearLayout linkVpnLayout, LottieAnimationView linkingAnim, ImageView proxyAction, ImageView setting, LinearLayout toolsBooster, LinearLayout toolsSecurity, LinearLayout toolsSpeed, FrameLayout yindaoAnim) {
        this.root = root;
        this.bannerContainer = bannerContainer;
        this.linkVpnLayout = linkVpnLayout;
        this.linkingAnim = linkingAnim;
        this.proxyAction = proxyAction;
        this.setting = setting;
        this.toolsBooster = toolsBooster;
        this.toolsSecurity = toolsSecurity;
        this.toolsSpeed = toolsSpeed;
        this.yindaoAnim = yindaoAnim;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
