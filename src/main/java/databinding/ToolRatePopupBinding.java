/*
 * Unlike the other bindings, this one can inflate its own layout: inflate builds the view tree and
 * picks out the close icon and rate row by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fastproxyvpn.speedgoodnice.R;

/** Hand-written view binding for layout tool_rate_popup (SpeedHelper's rate-us popup). */
public final class ToolRatePopupBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView rateClose;
    public final LinearLayout rateLayout;

    public ToolRatePopupBinding(FrameLayout root, ImageView rateClose, LinearLayout rateLayout) {
        this.root = root;
        this.rateClose = rateClose;
        this.rateLayout = rateLayout;
    }

    public static ToolRatePopupBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so layout attributes on the root tag have no parent to apply to
        // until the caller attaches the view.
        View view = inflater.inflate(R.layout.tool_rate_popup, null, false);
        // The cast throws if the layout's root is not a FrameLayout, and findChildViewById gives
        // null for an id the tree lacks.
        return new ToolRatePopupBinding((FrameLayout) view,
                ViewBindings.findChildViewById(view, R.id.rate_close),
                ViewBindings.findChildViewById(view, R.id.rate_layout));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
