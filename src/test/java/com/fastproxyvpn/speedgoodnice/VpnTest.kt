/*
 * Drives VPN connect and disconnect from the Network tab, plus the server list and result pages,
 * against vpncore, its adapters and the engine services under Robolectric. setUp() clears state
 * held in statics, registers the services the app binds to, and runs the country and server-list
 * stages until their events arrive. pump() links the app to its services: it answers the VPN
 * consent request and delivers each started-service intent to onStartCommand. waitFor() and idle()
 * call pump() on every step, together with main-looper time and a short real sleep. networkTab()
 * opens MainActivity on the Network tab and waits for a server; tests then tap connect options and
 * wait on VpListenerHub's state.
 */
package com.fastproxyvpn.speedgoodnice

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.config.DatabaseHolder
import app.vpn.VpnServerInfo
import backend.BackendStandIn
import com.library.ikev2.Ikev2Credentials
import com.library.ikev2.logic.CharonVpnService
import com.library.ikev2.logic.VpnStateService
import com.library.openvpn.core.OpenVPNService
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.n.d.e.fragment.FragmentMain
import com.n.d.e.fragment.FragmentServerList
import com.n.d.e.fragment.FragmentVpResult
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.PtnNetHelper
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fc_vp.PtnVpEventLiveData
import com.test.fengchinetad.AppFragment
import com.test.fengchinetad.MainActivity
import ads.AdManager
import com.n.d.e.utils.AppAdHelper
import com.test.fengchinetad.AppApplication
import config.AppConfig
import com.library.vpncore.VpListenerHub
import holder.ProfileHolder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.NetEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import sdk.VpnSdk
import java.util.concurrent.TimeUnit

/**
 * VPN connect/disconnect from the Network tab: vpncore + adapters + engine stand-ins,
 * server list, result page. Robolectric neither binds nor starts services by itself: the test
 * creates the four services and delivers their bind and start intents (pump()).
 */
@RunWith(RobolectricTestRunner::class)
class VpnTest {
    @get:Rule val appInit = AppInitRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Service instances by class, shared by bindable() and pump() so a bind and a later start
     * reach the same object. tearDown() destroys them all.
     */
    private val services = HashMap<Class<*>, Service>()
    /**
     * Every started-service intent delivered, in order. Tests read the engine classes from it, and
     * its size becomes the start id.
     */
    private val started = ArrayList<Intent>()
    /**
     * Bind intents registered by bindable(); pump() skips started intents that equal one of these.
     */
    private val bindIntents = ArrayList<Intent>()

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStandIn.startForApp(0)
        }
    }

    @Before
    fun setUp() {
        // frames run as the clock advances (the connecting pulse animates without end)
        ShadowChoreographer.setPaused(true)
        AppFragment.currentPage = ""
        DatabaseHolder.database = null
        // app statics outlive a test's application: start each test disconnected, without old screens
        VpListenerHub.setState(VPN.VPNState.NOT_CONNECTED)
        PtnNiceVpHelper.vpnState = VPN.VPNState.NOT_CONNECTED
        VpListenerHub.listeners.removeAll { it is FragmentMain }
        VpListenerHub.callbacks.removeAll { it is FragmentMain }
        // The provider is set up only while VpnSdk.initialized is false, so later tests in the
        // same run do not set it up again.
        if (!VpnSdk.initialized) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName("com.library.vpncore.VpnProvider") as Class<android.content.ContentProvider>)
        }
        // as on a device, unbindService does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // Three services are bindable. OpenVPNService is matched with the action START_SERVICE and
        // the other two with none, because the app's bind intent must equal these to receive the
        // binder.
        bindable(VpnStatusService::class.java, null)
        bindable(VpnStateService::class.java, null)
        bindable(OpenVPNService::class.java, OpenVPNService.START_SERVICE)
        // the splash's stages: country, server list, then VPN credentials and profile
        val events = ArrayList<String>()
        // detectCountry must post nnt_pi_check before refreshVpnList runs, and the list stage is
        // done once nnt_creet arrives. The observer is then removed so it does not outlive setUp.
        val observer = Observer<NetEvent?> { it?.let { e -> events.add(e.type) } }
        PtnNetEventLiveData.observeForever(observer)
        PtnNetHelper.detectCountry(app)
        waitFor { "nnt_pi_check" in events }
        PtnNetHelper.refreshVpnList(app)
        waitFor { "nnt_creet" in events }
        PtnNetEventLiveData.removeObserver(observer)
    }

    @After
    fun tearDown() {
        // the Network tab hears app-wide events until its activity is destroyed
        mainController?.destroy()
        // the engines report through statics: detach this test's adapters (VpnStatusService.onDestroy)
        services.values.forEach { it.onDestroy() }
        // A short looper run lets work posted by those onDestroy calls finish before the next
        // test.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /** Creates the service and answers the app's bind intent for it (Intent(context, type), action). */
    private fun bindable(type: Class<out Service>, action: String?) {
        // The service is created now. Its onBind binder is what the shadow application hands back
        // when the app binds with an equal intent.
        val service = Robolectric.buildService(type).create().get()
        services[type] = service
        val intent = Intent(app, type).setAction(action)
        bindIntents.add(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), service.onBind(intent))
    }

    private var main: MainActivity? = null
    private var mainController: ActivityController<MainActivity>? = null
    /**
     * A consent request seen by pump() but not yet answered, and the real time it was seen;
     * consent is cleared once answered.
     */
    private var consent: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    private var consentAt = 0L

    /**
     * Delivers the started services' intents (the engines run in onStartCommand) and accepts the
     * VPN consent screen (Robolectric's VpnService.prepare always asks).
     */
    private fun pump() {
        main?.let { activity ->
            // answered a moment later, as a person would: the app's handler drops a result that
            // arrives before it waits for one
            shadowOf(activity).nextStartedActivityForResult?.let { consent = it; consentAt = System.currentTimeMillis() }
            // Answered only after more than 300 ms of real time. For example, a request seen at t
            // stays pending through pumps before t+300, and the first pump after that answers
            // RESULT_OK.
            consent?.takeIf { System.currentTimeMillis() - consentAt > 300 }?.let {
                shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, null)
                consent = null
            }
        }
        // Loops until the started-service queue is empty, so one pump delivers every start queued
        // so far.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // Robolectric lists bind intents among the started ones
            if (bindIntents.any { it.filterEquals(intent) }) continue
            started.add(intent)
            val type = Class.forName(intent.component!!.className)
            // Services that bindable() did not create, such as CharonVpnService, are created on
            // their first start and kept for later starts and for tearDown().
            val service = services.getOrPut(type) { Robolectric.buildService(type.asSubclass(Service::class.java)).create().get() }
            // Flags are 0, and the count of delivered starts is the start id, so each delivery
            // gets a new id.
            service.onStartCommand(intent, 0, started.size)
        }
    }

    /**
     * The condition is checked before each round, so a condition that is already true returns at
     * once. Each round runs 100 ms of clock, a pump and a 10 ms sleep. It fails with "timed out"
     * once the real deadline (20 s by default) has passed.
     */
    private fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            pump()
            Thread.sleep(10)
        }
    }

    /**
     * Runs ms/100 rounds, each with 100 ms of clock, a pump and a 5 ms sleep. Remainders are
     * dropped, so idle(250) runs two rounds and anything under 100 runs none.
     */
    private fun idle(ms: Long) {
        for (i in 0 until ms / 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            pump()
            Thread.sleep(5)
        }
    }

    /** MainActivity with the Network tab showing and its server loaded. */
    private fun networkTab(): Pair<MainActivity, FragmentMain> {
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController!!.get()
        this.main = main
        // as the splash does: the ad provider, and an interstitial for the gated pages
        AdManager.setCurrentProvider(AppApplication.admobHelper.value)
        AppAdHelper.loadInterstitial(main, null)
        idle(1500)
        // The Network tab is the tab view tagged 0.
        main.binding.mainTab.findViewWithTag<View>(0).performClick()
        idle(300)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FragmentMain>().single()
        // vpInfo is set once the tab has loaded a server from the list fetched in setUp.
        waitFor { fragment.vpInfo != null }
        return main to fragment
    }

    private fun startedPages(): List<String> {
        val pages = ArrayList<String>()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return pages
            // Intents started without the page extra are left out.
            intent.getStringExtra("csnme")?.let { pages.add(it) }
        }
    }

    /**
     * Selects the protocol option, taps connect and returns once the connecting layout shows;
     * callers then wait for the final state.
     */
    private fun connect(fragment: FragmentMain, option: View) {
        option.performClick()
        fragment.binding!!.vpActionConnectLl.performClick()
        waitFor { fragment.binding!!.vpActionConnectingLl.visibility == View.VISIBLE }
    }

    @Test
    fun connectEachProtocolThenDisconnect() {
        val (_, fragment) = networkTab()
        val b = fragment.binding!!
        for (option in listOf(b.vpOptionAuto, b.vpOptionOpenU, b.vpOptionOpenT, b.vpOptionOpenIkev)) {
            // The started-page queue is drained at the start of each round so the result page
            // found below belongs to this round.
            AppFragment.currentPage = ""
            startedPages()
            connect(fragment, option)
            waitFor { b.vpActionConnectedLl.visibility == View.VISIBLE }
            assertEquals(VPN.VPNState.CONNECTED, PtnNiceVpHelper.vpnState)
            assertEquals(View.GONE, b.vpActionConnectLl.visibility)
            // the timer runs, the notification shows, the result page is opened
            idle(2200)
            // 2.2 s of clock move the connection timer off 00:00:00.
            assertNotEquals("00:00:00", b.vpConnectedTimeTv.text.toString())
            val notification = shadowOf(services[VpnStatusService::class.java]).lastForegroundNotification
            assertEquals(app.getString(R.string.vpn_connected), notification.extras.getString("android.title"))
            assertTrue(AppFragment.FRAGMENT_VP_RESULT in startedPages())
            // Once connected, the server's address is stored in AppConfig as linkedIp.
            assertEquals(fragment.vpInfo!!.address, AppConfig(app).linkedIp)

            b.vpActionConnectedLl.performClick()
            // Disconnect is complete when the hub reports NOT_CONNECTED. Another 200 ms then let
            // the buttons switch back and the timer reset.
            waitFor { VpListenerHub.currentState() == VPN.VPNState.NOT_CONNECTED }
            idle(200)
            assertEquals(View.VISIBLE, b.vpActionConnectLl.visibility)
            assertEquals("00:00:00", b.vpConnectedTimeTv.text.toString())
        }
        // Across all four rounds, both engines and VpnStatusService must have started. The last
        // dot-separated segment of shortClassName is the bare class name.
        val engines = started.map { it.component!!.shortClassName.substringAfterLast('.') }
        assertTrue(engines.containsAll(listOf("OpenVPNService", "CharonVpnService", "VpnStatusService")))
    }

    @Test
    fun autoTriesGroupsInOrderUntilOneConnects() {
        val (_, fragment) = networkTab()
        // no OpenVPN profile: both OpenVPN groups fail at once, IKEv2 (the second group) connects
        java.io.File(app.filesDir, "openvpn_default").delete() // or the app's start-up load brings it back
        ProfileHolder.currentProfile = null
        connect(fragment, fragment.binding!!.vpOptionAuto)
        waitFor { VpListenerHub.currentState() == VPN.VPNState.CONNECTED }
        val engines = started.map { it.component!!.className }
        // Only the IKEv2 engine started, because the OpenVPN groups failed before their service
        // was reached.
        assertTrue(CharonVpnService::class.java.name in engines)
        assertTrue(OpenVPNService::class.java.name !in engines)
    }

    @Test
    fun refusedServerEndsInConnectFailAfterEveryGroup() {
        val (_, fragment) = networkTab()
        val events = ArrayList<VPN.StateChangeEvent>()
        // A listener added straight to the hub's callbacks records every state event of this
        // attempt.
        VpListenerHub.callbacks.add(VPN.StateChangeListener { events.add(it) })
        val bad = VpnServerInfo("bad_host", "us", "500", "Refused", 0.0, "us", 0.0, "443", "1194", true, 0.0)
        // The change_vp event on PtnVpEventLiveData makes the tab switch to the server at
        // bad_host.
        PtnVpEventLiveData.sendEvent("change_vp", bad)
        waitFor { fragment.vpInfo?.address == "bad_host" }
        startedPages()
        connect(fragment, fragment.binding!!.vpOptionAuto)
        waitFor { VpListenerHub.currentState() == VPN.VPNState.CONNECT_FAIL }
        // OpenVPN UDP, IKEv2, OpenVPN TCP were each tried, in this order
        val engines = started.map { it.component!!.className }.filter { it != VpnStatusService::class.java.name }
        assertEquals(listOf(OpenVPNService::class.java.name, CharonVpnService::class.java.name, OpenVPNService::class.java.name), engines)
        // Exactly one StartRequest and one ConnectFailed are recorded; the failures of single
        // groups in between raise no events.
        assertEquals(listOf(VPN.StateChangeEvent.StartRequest, VPN.StateChangeEvent.ConnectFailed), events)
        idle(300)
        assertEquals(View.VISIBLE, fragment.binding!!.vpActionConnectLl.visibility)
        // The result page opens after a failed connect as well.
        assertTrue(AppFragment.FRAGMENT_VP_RESULT in startedPages())
        // a new view of the tab shows the idle buttons; the failure is not reported again
        AppFragment.currentPage = ""
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle(1000)
        assertEquals(View.VISIBLE, fragment.binding!!.vpActionConnectLl.visibility)
        assertTrue(AppFragment.FRAGMENT_VP_RESULT !in startedPages())
    }

    @Test
    fun droppedIkev2TunnelStopsSamplingTraffic() {
        val (_, fragment) = networkTab()
        connect(fragment, fragment.binding!!.vpOptionOpenIkev)
        waitFor { VpListenerHub.currentState() == VPN.VPNState.CONNECTED }
        // the tunnel drops with an error, straight from connected, and its reconnect is refused
        Ikev2Credentials.password = ""
        (services[VpnStateService::class.java] as VpnStateService).setError(VpnStateService.ErrorState.UNREACHABLE)
        idle(1500)
        assertEquals(VPN.VPNState.CONNECT_FAIL, VpListenerHub.currentState())
        // The hub's totals are set to -1 by hand. If they still read -1 after 1.5 s, no traffic
        // sample replaced them once the tunnel had failed.
        VpListenerHub.setTraffic(-1, -1, -1, -1)
        idle(1500)
        assertEquals(-1L, VpListenerHub.totalDown)
    }

    @Test
    fun callsOfAScreenThatGoesAwayEndCancelled() {
        val (main, fragment) = networkTab()
        val info = fragment.vpInfo!!
        connect(fragment, fragment.binding!!.vpOptionOpenIkev)
        waitFor { VpListenerHub.currentState() == VPN.VPNState.CONNECTED }
        // Two suspending calls on PtnNiceVpHelper, each launched and then cancelled right away.
        val calls = listOf<suspend () -> Unit>(
            { PtnNiceVpHelper.connectAuto(main, info.name, info.address, info.buildPortString(), 15) },
            { PtnNiceVpHelper.setConnectionEnabled(false) },
        )
        // cancelled at the VPN consent (auto) or while stopping (disconnect): nothing after the call runs
        val returned = calls.map { call ->
            var done = false
            // UNDISPATCHED runs the call on this thread up to its first suspension, where cancel()
            // reaches it. done becomes true only if the call returns in spite of the cancellation.
            GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { call(); done = true }.cancel()
            // Runs any work the cancelled calls posted before done is read.
            ShadowLooper.idleMainLooper()
            done
        }
        assertEquals(listOf(false, false), returned)
    }

    @Test
    fun regionFlagShowsDialogInsteadOfConnecting() {
        val (_, fragment) = networkTab()
        // With this AppConfig flag set, tapping connect shows a dialog instead of starting a
        // connection.
        AppConfig(app).put("nuspojo23", true)
        fragment.binding!!.vpActionConnectLl.performClick()
        idle(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val message = dialog.findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message.contains("not available in the current country/region"))
        assertEquals(VPN.VPNState.NOT_CONNECTED, VpListenerHub.currentState())
        // No start of VpnStatusService shows the connect path was never entered.
        assertTrue(started.none { it.component!!.className == VpnStatusService::class.java.name })
        AppConfig(app).put("nuspojo23", false)
    }

    @Test
    fun serverListPingsSortsAndPicksAServer() {
        val (_, fragment) = networkTab()
        // The server list page is opened directly; waitFor gives its adapter time to fill its 5
        // rows.
        val intent = Intent(app, AppFragment::class.java).putExtra("csnme", AppFragment.FRAGMENT_SERVER_LIST)
        val page = Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
        val list = page.supportFragmentManager.fragments.filterIsInstance<FragmentServerList>().single()
        val rv = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
        waitFor { rv.adapter?.itemCount == 5 }
        // every server gets its ping
        waitFor { (0 until rv.childCount).all { rv.getChildAt(it).findViewById<TextView>(R.id.server_ping_tv).text.isNotEmpty() } }
        list.requireView().findViewById<View>(R.id.server_sort).performClick()
        idle(200)
        // Takes the first visible row whose selected flag is not shown, that is, a server other
        // than the current one.
        val other = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<View>(R.id.server_select_flag_iv).visibility != View.VISIBLE }
        val name = other.findViewById<TextView>(R.id.server_name).text.toString()
        other.performClick()
        // Picking a row changes the Network tab's server and shown name, and closes the list page.
        waitFor { fragment.vpInfo?.name == name }
        assertEquals(name, fragment.binding!!.vpCurrentName.text.toString())
        assertTrue(page.isFinishing)
    }

    @Test
    fun resultPageShowsIpInfoAndItsButtonsLeadOn() {
        // connected: the server's IP info from the lookup
        VpListenerHub.setState(VPN.VPNState.CONNECTED)
        // This is the address the result page shows as its IP and title.
        PtnNiceVpHelper.vpnState = VPN.VPNState.CONNECTED
        AppConfig(app).put("saveLinkedAddress", "127.0.0.21")
        val page = resultPage()
        val view = page.supportFragmentManager.fragments.filterIsInstance<FragmentVpResult>().single().requireView()
        waitFor { view.findViewById<TextView>(R.id.ip).text.toString() == "127.0.0.21" }
        assertEquals("JP", view.findViewById<TextView>(R.id.country_code).text.toString())
        assertEquals("127.0.0.21", view.findViewById<TextView>(R.id.title).text.toString())
        view.findViewById<View>(R.id.boost_now).performClick()
        assertTrue(page.isFinishing)

        // not connected: reconnect, with MainActivity stopped under the page as on a device, connects
        // through the Network tab (VPN consent given before)
        VpListenerHub.setState(VPN.VPNState.NOT_CONNECTED)
        // setPrepareResult(null) makes VpnService.prepare return null, meaning consent is already
        // given, so no consent screen is started.
        PtnNiceVpHelper.vpnState = VPN.VPNState.NOT_CONNECTED
        ShadowVpnService.setPrepareResult(null)
        networkTab()
        mainController!!.pause().stop()
        val page2 = resultPage()
        val view2 = page2.supportFragmentManager.fragments.filterIsInstance<FragmentVpResult>().single().requireView()
        assertEquals(View.VISIBLE, view2.findViewById<View>(R.id.disconnect_layout).visibility)
        view2.findViewById<View>(R.id.reconnect).performClick()
        // The page closes as soon as reconnect is tapped; the connection completes later, through
        // the Network tab.
        assertTrue(page2.isFinishing)
        waitFor { VpListenerHub.currentState() == VPN.VPNState.CONNECTED }
    }

    /**
     * Opens the VP result page directly and gives it 300 ms of clock with pumps; the activity is
     * returned so tests can check isFinishing.
     */
    private fun resultPage(): FragmentActivity {
        val intent = Intent(app, AppFragment::class.java).putExtra("csnme", AppFragment.FRAGMENT_VP_RESULT)
        val page = Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
        idle(300)
        return page
    }
}
