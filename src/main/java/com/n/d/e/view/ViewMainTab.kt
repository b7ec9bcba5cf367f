/*
 * A horizontal tab bar whose cells are child views tagged with their Int index, each holding an
 * icon tagged "iv" and a text tagged "tv". A click on a cell goes through onItemClick to
 * selectItem, which restores the old cell's normal icon and text colour, applies the new cell's
 * selected ones and records the index. The listener is told afterwards. itemList entries line up
 * with the cell tags by position.
 */
package com.n.d.e.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ViewMainTab(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * This starts at 0, and nothing here styles cell 0, so that cell has to look selected from the
     * start.
     */
    @JvmField var lastChooseItemIndex = DEFAULT_INDEX
    var itemClickListener: ((View, Int, TabItem) -> Unit)? = null

    // 配置参数
    @JvmField var itemImageWidth = 24
    @JvmField var itemImageHeight = 24
    @JvmField var itemTextSize = 12f
    @JvmField var itemTextAndImageMargin = 4

    @JvmField val itemList = ArrayList<TabItem>()

    init {
        orientation = HORIZONTAL
    }

    fun selectItem(pos: Int) {
        // Reselecting the current tab changes nothing here, though onItemClick still invokes the
        // listener.
        if (pos == lastChooseItemIndex) return

        // 重置之前选中的项
        try {
            // Any failure to find, cast or index the old cell skips the reset and moves on to the
            // new selection.
            val lastSelectedView = findViewWithTag<View>(lastChooseItemIndex) as LinearLayout
            val lastSelectedItem = itemList[lastChooseItemIndex]

            try {
                val iconView = lastSelectedView.findViewWithTag<View>("iv") as ImageView
                if (lastSelectedItem.normalIcon != null) {
                    iconView.setImageResource(lastSelectedItem.normalIcon!!)
                }
            } catch (_: Exception) {
            }

            val textView = lastSelectedView.findViewWithTag<View>("tv") as TextView
            textView.setTextColor(lastSelectedItem.normalTextColor)
        } catch (_: Exception) {
        }

        // 设置新选中的项
        try {
            val currentSelectedView = findViewWithTag<View>(pos) as LinearLayout
            val currentSelectedItem = itemList[pos]

            try {
                val iconView = currentSelectedView.findViewWithTag<View>("iv") as ImageView
                if (currentSelectedItem.selectedIcon != null) {
                    iconView.setImageResource(currentSelectedItem.selectedIcon!!)
                }
            } catch (_: Exception) {
            }

            try {
                val textView = currentSelectedView.findViewWithTag<View>("tv") as TextView
                textView.setTextColor(currentSelectedItem.selectedTextColor)
            } catch (_: Exception) {
            }

            // This is reached only when the new cell and its item were both found, so an
            // out-of-range pos leaves the index unchanged.
            lastChooseItemIndex = pos
        } catch (_: Exception) {
        }
    }

    class TabItem(
        @JvmField var title: String,
        @JvmField var normalTextColor: Int,
        @JvmField var selectedTextColor: Int,
        @JvmField var selectedIcon: Int?,
        @JvmField var normalIcon: Int?
    )

    /** Click on a tab cell (its tag is the Int index): select it and tell itemClickListener. */
    fun onItemClick(cell: View) {
        val pos = cell.tag as Int
        selectItem(pos)
        itemClickListener?.invoke(cell, pos, itemList[pos])
    }

    fun dpToPx(dps: Int): Int {
        // Rounds to the nearest pixel using the system density: 4 dp at density 2.625 is 10.5, and
        // adding 0.5 gives 11.
        return (dps * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
