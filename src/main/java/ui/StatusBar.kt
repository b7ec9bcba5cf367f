@file:JvmName("StatusBar")

package ui

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Sets the status bar to a colour resource. */
fun Activity.setStatusBarColorRes(@ColorRes colorRes: Int) {
    window.statusBarColor = ContextCompat.getColor(this, colorRes)
}

/** Dims a page's back arrow, as every page does with `alpha = 0.5f`. */
fun View.setup() {
    alpha = 0.5f
}
