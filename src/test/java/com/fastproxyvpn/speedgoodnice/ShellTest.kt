/*
 * Drives the app's outer pages. startMain builds MainActivity and runs a second of posted
 * main-looper work; the tests then read the splash it started, switch pages through the tab bar,
 * and work the popup that a back press opens. A separate test recreates an AppFragment page and
 * counts its fragments. Before each test BackendStandIn.startForApp is called and
 * AppFragment.currentPage is cleared, since that static outlives the per-test application.
 */
package com.fastproxyvpn.speedgoodnice

import android.view.View
import android.widget.PopupWindow
import backend.BackendStandIn
import com.test.fengchinetad.AppFragment
import com.test.fengchinetad.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** App shell: MainActivity opens the splash, then the three tabs; the bar cells switch pages; exit popup. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule val appInit = AppInitRule()
    @Before
    fun backend() {
        BackendStandIn.startForApp(0)
        AppFragment.currentPage = ""
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One second of delayed main-looper work runs, so start-up posts have happened before the
        // caller checks anything.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return main
    }

    @Test
    fun mainOpensSplashThenToolTabAndBarCellsSwitchPages() {
        val main = startMain()
        // The splash start may be recorded on the application or on MainActivity, depending on the
        // Context used, so both are checked.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(main).nextStartedActivity
        assertEquals(AppFragment.FRAGMENT_START, started.getStringExtra("csnme"))
        val pager = main.binding.viewPager
        val bar = main.binding.mainTab
        assertEquals(3, bar.childCount)
        // The pager opens on the middle of three pages, index 1.
        assertEquals(1, pager.currentItem)
        // The order 0, 2, 1 visits both ends and comes back to the start. Each cell is found by
        // its Integer tag, which equals its position.
        for (pos in intArrayOf(0, 2, 1)) {
            bar.findViewWithTag<View>(pos).performClick()
            assertEquals(pos, pager.currentItem)
            assertEquals(pos, bar.lastChooseItemIndex)
        }
    }

    @Test
    fun pageRecreatedKeepsOneFragment() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), AppFragment::class.java)
            .putExtra("csnme", AppFragment.FRAGMENT_ABOUT)
        val page = Robolectric.buildActivity(AppFragment::class.java, intent).setup()
        // After recreate, the fragment manager restores the old fragment, so the page must not add
        // a second one.
        page.recreate()
        assertEquals(1, page.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun exitPopupQuitEndsTheActivity() {
        val main = startMain()
        // A back press shows the popup instead of finishing.
        main.onBackPressedDispatcher.onBackPressed()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // Cancel only dismisses the popup. Its content view is kept, so quit can still be clicked
        // afterwards.
        popup.contentView.findViewById<View>(R.id.cancel).performClick()
        assertTrue(!popup.isShowing && !main.isFinishing)
        popup.contentView.findViewById<View>(R.id.quit).performClick()
        assertTrue(main.isFinishing)
    }
}
