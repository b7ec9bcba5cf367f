/*
 * Exercises the Tool tab and the pages it opens under Robolectric: tiles, the speed test with its
 * result page and rating bands, the memory booster, and the security check. Pages are either
 * opened directly by openPage(), which builds the page intent itself, or reached through
 * mainToolTab(), which runs MainActivity and the splash through to the tabs. startedPages() drains
 * the queue of started activities, so each check sees only pages started since the previous drain.
 * Timed steps run on the main looper with idle(), while network lookups and the package scan get
 * real sleeps between looper runs.
 */
package com.fastproxyvpn.speedgoodnice

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ads.TypedPayload
import app.config.DatabaseHolder
import app.promo.SpeedHelper
import backend.BackendStandIn
import com.afra55.speedometer.SpeedometerDialog
import com.a.ad.PtnAdEventLiveData
import com.library.vpncore.base.VPN
import com.n.d.e.fragment.FragmentBooster
import com.n.d.e.fragment.FragmentSpeedTest
import com.n.d.e.fragment.FragmentTool
import com.n.d.e.utils.AppUtils
import com.test.fc_net.PtnNetHelper
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fengchinetad.AppFragment
import com.test.fengchinetad.MainActivity
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Tool tab: tiles, speed test and its result, booster, security check. */
@RunWith(RobolectricTestRunner::class)
class ToolTest {
    @get:Rule val appInit = AppInitRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Each test starts with BackendStandIn running, no held database, no current page and the
        // VPN recorded as not connected. stopBackend() pairs with this start after every test.
        BackendStandIn.startForApp(0)
        DatabaseHolder.database = null
        AppFragment.currentPage = ""
        PtnNiceVpHelper.vpnState = VPN.VPNState.NOT_CONNECTED
    }

    @After
    fun stopBackend() {
        BackendStandIn.stop()
    }

    /**
     * Runs the main-looper tasks that fall due within the given milliseconds of clock; no real
     * time passes.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Names (extra "csnme") of the pages started since the last call. */
    private fun startedPages(): List<String?> {
        // Drains the queue completely. Each nextStartedActivity call removes one intent and the
        // loop stops at the first null, so a second call right after returns an empty list.
        // Intents without the extra appear as null entries.
        val pages = mutableListOf<String?>()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return pages
            pages.add(intent.getStringExtra("csnme"))
        }
    }

    /** Opens a page the way AppFragment.launch builds its intent. */
    private fun openPage(name: String, args: Bundle? = null): AppFragment {
        val intent = Intent(app, AppFragment::class.java).putExtra("csnme", name)
        // The extra_value bundle is added only when args are given.
        if (args != null) intent.putExtra("extra_value", args)
        return Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
    }

    /**
     * first() throws NoSuchElementException when no fragment of type T is attached.
     */
    private inline fun <reified T : Fragment> AppFragment.page(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Text of the TextView with that id in the activity. A missing id gives null, and the call
     * then throws.
     */
    private fun AppFragment.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Starts the app (privacy agreed before) through the splash to the tabs; returns the Tool tab. */
    private fun mainToolTab(): FragmentTool {
        // With consent already stored the splash skips its privacy layout. The splash intent is
        // taken from the queue right after MainActivity sends it.
        AppConfig(app).put("hasAgreePrivacy", true)
        shadowOf(app).clearNextStartedActivities()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = Robolectric.buildActivity(AppFragment::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // 60 rounds of 100 ms real sleep and 50 ms of clock give the splash's network stages real
        // time while keeping its own clock to about 3 s.
        for (i in 0 until 60) {
            if (splash.isFinishing) break
            Thread.sleep(100)
            idle(50)
        }
        assertTrue(splash.isFinishing)
        // Another 1.5 s of clock lets the tabs settle; startedPages() then empties the queue so
        // each tile check counts only its own pages.
        idle(1500)
        startedPages()
        // The Tool tab fragment is looked up in MainActivity's own fragment manager, not in the
        // splash's.
        return main.supportFragmentManager.fragments.filterIsInstance<FragmentTool>().first()
    }

    @Test
    fun eachTileOpensItsToolAfterTheAdStep() {
        val tool = mainToolTab()
        val tiles = listOf(
            R.id.tools_security to AppFragment.FRAGMENT_SECURITY,
            R.id.tools_booster to AppFragment.FRAGMENT_BOOSTER,
            R.id.tools_speed to AppFragment.FRAGMENT_SPEED_TEST,
            R.id.setting to AppFragment.FRAGMENT_EXTRA,
        )
        // Five seconds of clock cover the ad step that comes before a tile's page starts.
        // Comparing as a set lets the same page start more than once but allows no other page.
        for ((tile, page) in tiles) {
            tool.requireView().findViewById<View>(tile).performClick()
            idle(5000)
            assertEquals(setOf(page), startedPages().toSet())
        }
    }

    @Test
    fun tileTappedWhileConnectingToastsAndOpensNothing() {
        val tool = mainToolTab()
        val view = tool.requireView()
        // the state as the VPN layer records it and hands it to the hub's listeners
        PtnNiceVpHelper.vpnState = VPN.VPNState.CONNECTING
        tool.onStateChanged(VPN.VPNState.CONNECTING)
        idle(100)
        // the connect toggle follows the VPN state: spinner while connecting, "close" icon once connected
        assertEquals(View.GONE, view.findViewById<View>(R.id.proxy_action).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.linking_anim).visibility)
        // Five seconds are waited even though nothing should open, so a delayed start would still
        // show up in the queue.
        view.findViewById<View>(R.id.tools_speed).performClick()
        idle(5000)
        assertEquals("VPN is connecting, please wait", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String?>(), startedPages())
        PtnNiceVpHelper.vpnState = VPN.VPNState.CONNECTED
        tool.onStateChanged(VPN.VPNState.CONNECTED)
        idle(100)
        val toggle = view.findViewById<ImageView>(R.id.proxy_action)
        assertEquals(View.VISIBLE, toggle.visibility)
        // createdFromResId tells which drawable resource the toggle image was set from.
        assertEquals(R.drawable.xxxhdpi_close, shadowOf(toggle.drawable).createdFromResId)
    }

    @Test
    fun speedTestRunsToItsResultWithThePeak() {
        var resultIntent: Intent? = null
        // Captures the intent carried by the show_inter_enter ad event. The result page is later
        // built from this intent.
        val observer = Observer<Any?> { e ->
            if (e is TypedPayload && e.type == "show_inter_enter") resultIntent = e.params["default"] as Intent
        }
        // Observed without a lifecycle owner, so it stays active until removeObserver further
        // down.
        PtnAdEventLiveData.observeForever(observer)
        // no network: a toast, and "Test again" to run it once the network is back
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // The original network info is kept so it can be restored after the no-network case.
        val info = manager.activeNetworkInfo
        val net = shadowOf(manager)
        net.setActiveNetworkInfo(null)
        val test = openPage(AppFragment.FRAGMENT_SPEED_TEST)
        test.page<FragmentSpeedTest>()
        assertEquals("Network not connected", ShadowToast.getTextOfLatestToast())
        val again = test.findViewById<View>(R.id.speed_ok)
        assertTrue(again.isShown)
        net.setActiveNetworkInfo(info)
        again.performClick()
        idle(3000)
        // After 3 s of clock the meter number, the download text and the speedometer all show the
        // same value, at least 500.
        assertTrue(test.text(R.id.meter_number).toInt() >= 500)
        assertEquals(test.text(R.id.meter_number), test.text(R.id.speed_down_tv))
        assertEquals(test.text(R.id.meter_number).toInt(), test.findViewById<SpeedometerDialog>(R.id.test_speedometer).currentNumber)
        // Four more seconds of clock let the page finish and post its event.
        idle(4000)
        PtnAdEventLiveData.removeObserver(observer)
        assertTrue(test.isFinishing)
        val intent = resultIntent!!
        assertEquals(AppFragment.FRAGMENT_SPEED_RESULT, intent.getStringExtra("csnme"))
        // The bundle's speed_number matches the peak that SpeedHelper.maxDownloadSpeed holds.
        val peak = SpeedHelper.maxDownloadSpeed
        assertEquals(peak, intent.getBundleExtra("extra_value")!!.getInt("speed_number"))
        val result = Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
        // The download text is the peak followed by KB/S. For example, a peak of 650 reads 650KB/S
        // and rates SD, and 900 rates 1080DP. A value between 500 and 999 can never reach HD (0 to
        // 300) or 4K (above 2000).
        assertEquals("${peak}KB/S", result.text(R.id.download_speed))
        // the random part alone is 500..999 KB/s, so the peak lands in the SD or 1080DP band
        assertEquals(if (peak <= 800) "SD" else "1080DP", result.text(R.id.net_status))
    }

    @Test
    fun speedResultRatingBands() {
        // Each band is checked at its edges: 300 is still HD Poor while 301 is SD Good, 800 and
        // 801 split SD from 1080DP, and 2000 and 2001 split 1080DP from 4K. Each label is the
        // status and delay texts joined by a space.
        val bands = mapOf(0 to "HD Poor", 300 to "HD Poor", 301 to "SD Good", 800 to "SD Good",
            801 to "1080DP Best", 2000 to "1080DP Best", 2001 to "4K Best")
        for ((speed, label) in bands) {
            // Each speed opens a fresh result page with speed_number in the extra_value bundle.
            val page = openPage(AppFragment.FRAGMENT_SPEED_RESULT, Bundle().apply { putInt("speed_number", speed) })
            assertEquals("${speed}KB/S", page.text(R.id.download_speed))
            assertEquals(label, page.text(R.id.net_status) + " " + page.text(R.id.net_delay))
        }
    }

    /**
     * Installs one package per label, named com.example plus the lowercased label, with the label
     * as its app name. It then sets memory to 4 GiB total (4 shl 30 bytes) and 1 GiB available for
     * the booster to work with.
     */
    private fun install(vararg labels: String) {
        for (label in labels) {
            val pkg = "com.example.${label.lowercase()}"
            val info = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg; applicationInfo = info; versionName = "1.0"
            })
        }
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30; availMem = 1L shl 30 })
    }

    /**
     * Polls up to 100 rounds of 20 ms real sleep plus 10 ms of clock (about 2 s real) for the
     * process list to reach the expected size. It returns even if that size is never reached, so
     * the caller's assertions decide.
     */
    private fun runBooster(apps: Int): Pair<AppFragment, FragmentBooster> {
        val page = openPage(AppFragment.FRAGMENT_BOOSTER)
        val booster = page.page<FragmentBooster>()
        for (i in 0 until 100) {
            if (booster.processes.size >= apps) break
            Thread.sleep(20)
            idle(10)
        }
        return page to booster
    }

    @Test
    fun boosterListsInstalledAppsAndShowsReleasedMemory() {
        install("Alpha", "Beta")
        val (page, booster) = runBooster(2)
        assertEquals(setOf("Alpha", "Beta"), booster.processes.map { it.name }.toSet())
        // isStartFragment() is true while the scan shows and false once the result layout is up.
        assertTrue(booster.isStartFragment())
        idle(1000)
        assertTrue(page.text(R.id.app_name) in setOf("Alpha", "Beta"))
        idle(7000)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.result_layout).visibility)
        // The expected message is built with the app's own formatSize on freedBytes, so the check
        // does not depend on how the bytes are rounded.
        val (number, unit) = AppUtils.INSTANCE.formatSize(booster.freedBytes)
        assertEquals("$number$unit memory has been released", page.text(R.id.result_msg))
        assertFalse(booster.isStartFragment())
    }

    @Test
    fun boosterFinishesWithFewerAppsThanBlocks() {
        // one app + this app = 2 packages, fewer than the 3 blocks, still end the scan
        install("Solo")
        // runBooster(1) counts only the installed label; the app's own package is not in
        // processes.
        val (page, booster) = runBooster(1)
        assertEquals(listOf("Solo"), booster.processes.map { it.name })
        idle(7000)
        assertTrue(page.text(R.id.result_msg).endsWith("memory has been released"))
        // a new view lets the old one go and scans afresh, counting each app once
        page.supportFragmentManager.beginTransaction().detach(booster).commitNow()
        assertNull(booster.binding)
        page.supportFragmentManager.beginTransaction().attach(booster).commitNow()
        // A fixed 50 rounds (about 1 s real) rather than a size check, because the list already
        // holds one entry and a duplicate would only appear later.
        for (i in 0 until 50) { Thread.sleep(20); idle(10) }
        assertEquals(listOf("Solo"), booster.processes.map { it.name })
    }

    @Test
    fun securityShowsNetworkTypeIpAndResult() {
        val page = openPage(AppFragment.FRAGMENT_SECURITY)
        // The lookup answers on OkHttp's thread: wait in real time, running only due main-looper tasks.
        for (i in 0 until 1000) {
            if (page.text(R.id.ip_address).isNotEmpty()) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The shown address equals what PtnNetHelper stored as currentIp from its lookup.
        assertEquals(PtnNetHelper.currentIp, page.text(R.id.ip_address))
        assertTrue(page.text(R.id.ip_address).isNotEmpty())
        assertTrue(page.text(R.id.network_type) in setOf("Wifi", "Mobile network"))
        assertEquals(View.GONE, page.findViewById<View>(R.id.security_result_layout).visibility)
        // 6.5 s of clock reveal the result layout. Signal strength then reads one of 95% to 98%.
        idle(6500)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.security_result_layout).visibility)
        assertTrue(page.text(R.id.signal_strength) in setOf("95%", "96%", "97%", "98%"))
    }
}
