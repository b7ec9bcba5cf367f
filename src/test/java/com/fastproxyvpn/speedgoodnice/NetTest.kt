/*
 * Checks what PtnNetHelper's fetches leave behind and which NetEvents they post. setUp registers
 * an observer on PtnNetEventLiveData and lets the application's own start-up fetches settle. It
 * then clears the collected events, so each test sees only what it caused. Tests start fetches
 * directly through the helper, or through MainActivity and AppFragment for the splash, wait for
 * event types with await, and then read results back from configStore, the Room dao and filesDir.
 * tearDown unregisters the observer and restores the answer code and the IP lookup URL property.
 */
package com.fastproxyvpn.speedgoodnice

import android.os.Looper
import androidx.lifecycle.Observer
import app.config.DatabaseHolder
import app.vpn.IpLocationInfo
import backend.BackendStandIn
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.PtnNetHelper
import com.test.fc_net.db.PtnDatabase
import com.test.fengchinetad.AppFragment
import com.test.fengchinetad.MainActivity
import network.NetEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Remote config: fetches from the local backend stand-in into prefs, Room "net2__" and filesDir. */
@RunWith(RobolectricTestRunner::class)
class NetTest {
    /**
     * Keeps each test open for at least 1.5 s; see AppInitRule.
     */
    @get:Rule val appInit = AppInitRule()
    /**
     * A getter, because Robolectric creates a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<NetEvent>()
    /**
     * Null values posted to the LiveData are dropped; events are kept in arrival order.
     */
    private val observer = Observer<NetEvent?> { it?.let(events::add) }

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once for the class, before any test's application is created.
            BackendStandIn.startForApp(0)
        }
    }

    @Before
    fun setUp() {
        // Clears the shared Room handle, so dao() opens a database for this test's application
        // rather than keeping the previous test's one.
        DatabaseHolder.database = null
        // answerWithCodeOtherThan200ChangesNothing changes this value; every other test expects
        // 200.
        BackendStandIn.answerCode = 200
        PtnNetEventLiveData.observeForever(observer)
        // the application's own start-up lookups finish first
        awaitIdle()
        // Start-up events are discarded, so await finds only those caused by the test.
        events.clear()
    }

    @After
    fun tearDown() {
        PtnNetEventLiveData.removeObserver(observer)
        BackendStandIn.answerCode = 200
        // Sets the lookup URL back to the base URL with json appended, undoing the override in
        // unreachableLookupEndsWithoutResult.
        System.setProperty(PtnNetHelper.IP_URL_PROPERTY, System.getProperty(PtnNetHelper.BASE_URL_PROPERTY) + "json")
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time so that values posted
     * from background threads reach the observer. It returns the first event of that type in the
     * list, even one that arrived before the call, and otherwise fails with the types seen.
     */
    private fun await(type: String): NetEvent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.firstOrNull { it.type == type }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $type in ${events.map { it.type }}")
    }

    /**
     * Twenty rounds of idling plus a 25 ms sleep, about half a second, with no condition to stop
     * on.
     */
    private fun awaitIdle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /**
     * Reuses a database already stored in DatabaseHolder; otherwise opens net2__ with main-thread
     * queries allowed, so assertions can query directly, and stores it for later calls.
     */
    private fun dao() = (DatabaseHolder.database ?: androidx.room.Room.databaseBuilder(app, PtnDatabase::class.java, "net2__")
        .allowMainThreadQueries().build().also { DatabaseHolder.database = it }).ptnDao()

    @Test
    fun splashStagesFetchCountryConfigServersAndAdUnits() {
        // the launcher opens the splash (AppFragment hosting FragmentStart) on a first launch
        AppFragment.currentPage = ""
        // MainActivity only records the start of AppFragment, so the test builds that recorded
        // intent itself.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Robolectric.buildActivity(AppFragment::class.java, shadowOf(main).nextStartedActivity).setup()
        // Each await only checks that its event arrived, because it scans the whole list; the
        // order of the four events isn't checked.
        await("nnt_pi_check")
        await("nnt_ct")
        await("nnt_net_vp")
        await("nnt_creet")

        assertEquals("us", PtnNetHelper.configStore?.getString("countryCode", ""))
        assertEquals("127.0.0.1", PtnNetHelper.currentIp)
        assertEquals(8f, PtnNetHelper.configStore?.preferences?.getFloat("timeout", 0f))
        val dao = dao()
        assertEquals(5, dao.getAll().size)
        assertEquals(listOf("127.0.0.11", "127.0.0.12"), dao.getServersByCountry("us").map { it.address })
        assertEquals("jp", dao.getServerByAddress("127.0.0.21")?.bigCountry)
        val inter = dao.findByPlacement("inter_rara")
        assertEquals(3, inter.size)
        assertFalse(inter[0].id.startsWith("ca-app-pub-"))
        assertEquals(2, dao.findByPlace("open_rara").size)
        assertEquals(3, dao.findByType("int").size)
    }

    @Test
    fun credentialFetchWritesProfileAndPemAndStoresIds() {
        // The VPN list refresh is started only after country detection has posted nnt_pi_check.
        PtnNetHelper.detectCountry(app)
        await("nnt_pi_check")
        PtnNetHelper.refreshVpnList(app)
        await("nnt_net_vp")
        await("nnt_creet")

        assertTrue(File(app.filesDir, "openvpn_default").readText().contains("remote 127.0.0.11 1194 udp"))
        assertTrue(File(app.filesDir, "strongswan.pem").readText().startsWith("-----BEGIN CERTIFICATE-----"))
        assertEquals(Pair("standin_user", "standin_pass"), PtnNetHelper.getStoredIds())
        assertTrue(PtnNetHelper.configStore!!.getLong("service_last_vp_time") > 0)
    }

    @Test
    fun ipLookupReportsTheServerOrTheCallersOwnAddress() {
        PtnNetHelper.lookupIpInfo(app, "127.0.0.21")
        val server = await("nnt_pi_current").params["default"] as IpLocationInfo
        assertEquals("JP", server.countryCode)
        assertEquals("127.0.0.21", server.query)
        assertNotEquals("127.0.0.21", PtnNetHelper.currentIp) // a server's lookup is not the device's IP

        // Cleared, so the next await can't return the first lookup's event.
        events.clear()
        // An empty address looks up the caller's own address, and this lookup does update
        // currentIp, unlike the server lookup above.
        PtnNetHelper.lookupIpInfo(app, "")
        val own = await("nnt_pi_current").params["default"] as IpLocationInfo
        assertEquals("United States", own.country)
        assertEquals("127.0.0.1", own.query)
        assertEquals("127.0.0.1", PtnNetHelper.currentIp)
    }

    @Test
    fun answerWithCodeOtherThan200ChangesNothing() {
        // Reset in tearDown.
        BackendStandIn.answerCode = 500
        PtnNetHelper.refreshGlobalConfig(app)
        PtnNetHelper.refreshVpnList(app)
        await("nnt_ct")
        await("nnt_net_vp")

        assertTrue(dao().getAll().isEmpty())
        assertTrue(dao().findByPlace("open_rara").isEmpty())
        // No timeout key means nothing from the rejected config answer reached prefs.
        assertFalse(PtnNetHelper.configStore!!.preferences.contains("timeout"))
    }

    @Test
    fun unreachableLookupEndsWithoutResult() {
        // Nothing is expected to listen on port 1 of the loopback address; tearDown restores the
        // property.
        System.setProperty(PtnNetHelper.IP_URL_PROPERTY, "http://127.0.0.1:1/json")
        PtnNetHelper.lookupIpInfo(app, "")
        val event = await("nnt_pi_current")

        // The event still arrives when the lookup fails, only without a default parameter.
        assertFalse(event.params.containsKey("default"))
    }
}
