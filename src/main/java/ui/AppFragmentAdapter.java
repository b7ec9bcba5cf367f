/*
 * Feeds a ViewPager2 pages from a caller-supplied list of AppFFragment instances; page count and
 * contents follow that list.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.test.fengchinetad.AppFFragment;

import java.util.ArrayList;

public final class AppFragmentAdapter extends FragmentStateAdapter {
    public final ArrayList<AppFFragment> fragments;


    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance instead of building one; a position outside 0..size-1
        // throws.
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    public AppFragmentAdapter(ArrayList<AppFFragment> fragments, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }
}
