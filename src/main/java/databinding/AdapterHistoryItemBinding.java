/*
 * Holds the views of one adapter_history_item row: a LinearLayout root with a content text, a time
 * text, an icon and a find-more image.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout adapter_history_item. */
public final class AdapterHistoryItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView content;
    public final ImageView findMore;
    public final ImageView icon;
    public final TextView time;

    /**
     * Stores the views exactly as passed and checks nothing; there is no inflate or bind here, so
     * the caller has to find each view.
     */
    public AdapterHistoryItemBinding(LinearLayout rootView, TextView content, ImageView findMore, ImageView icon, TextView time) {
        this.rootView = rootView;
        this.content = content;
        this.findMore = findMore;
        this.icon = icon;
        this.time = time;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
