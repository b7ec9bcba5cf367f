/*
 * Handles taps on a main tab: it switches the pager without animation and logs a click event built
 * from the tab title.
 */
package com.test.fengchinetad

import android.view.View
import com.a.ana.PtnEventTrack
import com.n.d.e.view.ViewMainTab

internal class TabItemClickListener(private val activity: MainActivity) : (View, Int, ViewMainTab.TabItem) -> Unit {

    /**
     * position must be a valid pager index.
     */
    override operator fun invoke(cell: View, position: Int, data: ViewMainTab.TabItem) {
        activity.binding.viewPager.setCurrentItem(position, false)
        // Event name uses the lowercased title, e.g. "Network" gives "rara_tab_click_network".
        PtnEventTrack.trackEvent(activity, "rara_tab_click_${data.title.lowercase()}", null)
    }
}
