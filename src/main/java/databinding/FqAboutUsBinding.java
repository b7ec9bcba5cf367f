/*
 * Holds the fq_about_us views: a FrameLayout root, a back image, a title and the version text
 * (field verionName).
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fq_about_us. */
public final class FqAboutUsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView navBack;
    public final TextView title;
    public final TextView verionName;

    /**
     * Stores the four views as given; the caller finds them in the inflated layout.
     */
    public FqAboutUsBinding(FrameLayout rootView, ImageView navBack, TextView title, TextView verionName) {
        this.rootView = rootView;
        this.navBack = navBack;
        this.title = title;
        this.verionName = verionName;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
