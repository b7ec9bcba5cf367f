/*
 * Wraps the single FrameLayout root of fg_placeholder; inflate builds that root from the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.fastproxyvpn.speedgoodnice.R;

/** Hand-written view binding for layout fg_placeholder (PlaceholderFragment). */
public final class PlaceholderBinding implements ViewBinding {
    private final FrameLayout rootView;

    public PlaceholderBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and added by hand, so the root still gets
        // layout params from parent; with attachToParent true a null parent throws, and a root
        // that is not a FrameLayout fails the cast below.
        View root = inflater.inflate(R.layout.fg_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlaceholderBinding((FrameLayout) root);
    }
}
