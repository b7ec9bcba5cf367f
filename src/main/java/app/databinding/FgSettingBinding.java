/*
 * Holds the settings page's views: a LinearLayout root, the navBack icon and five FrameLayout rows
 * (about, contactUs, privacy, review, share). The constructor only stores what it is given and the
 * fields are final, so a built binding never changes and a null passed in stays null.
 */
package app.databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_setting. */
public final class FgSettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout about;
    public final FrameLayout contactUs;
    public final ImageView navBack;
    public final FrameLayout privacy;
    public final FrameLayout review;
    public final FrameLayout share;

    public FgSettingBinding(LinearLayout rootView, FrameLayout about, FrameLayout contactUs, ImageView navBack, FrameLayout privacy, FrameLayout review, FrameLayout share) {
        this.rootView = rootView;
        this.about = about;
        this.contactUs = contactUs;
        this.navBack = navBack;
        this.privacy = privacy;
        this.review = review;
        this.share = share;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
