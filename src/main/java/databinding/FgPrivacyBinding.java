/*
 * Holds the privacy screen views: a FrameLayout root, a close image, the privacy text and the
 * LinearLayout that contains them.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_privacy. */
public final class FgPrivacyBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView close;
    public final TextView privacyContent;
    public final LinearLayout privacyLayout;

    /**
     * Arguments are stored as given, with no lookup or null check.
     */
    public FgPrivacyBinding(FrameLayout rootView, ImageView close, TextView privacyContent, LinearLayout privacyLayout) {
        this.rootView = rootView;
        this.close = close;
        this.privacyContent = privacyContent;
        this.privacyLayout = privacyLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
