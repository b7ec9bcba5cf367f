/*
 * Wraps an inflated activity_main layout: a LinearLayout root holding the tab bar and the
 * ViewPager2. inflate builds the view tree and then calls bind, which finds the two children by id
 * and hands all three views to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.fastproxyvpn.speedgoodnice.R;
import com.n.d.e.view.ViewMainTab;

/** Hand-written view binding for layout activity_main (MainActivity: pager and tab bar). */
public final class ActivityMainBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;
    public final ViewMainTab mainTab;
    public final ViewPager2 viewPager;

    public ActivityMainBinding(LinearLayout rootView, ViewMainTab mainTab, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.mainTab = mainTab;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false means bind always receives the layout's own root,
        // not the parent; attaching is then done by hand just below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View root) {
        // The root must be a LinearLayout or the cast throws. If an id is absent from the layout,
        // findViewById returns null and that field stays null.
        return new ActivityMainBinding((LinearLayout) root, root.findViewById(R.id.main_tab), root.findViewById(R.id.view_pager));
    }
}
