/*
 * Drives the app's start chain under Robolectric. MainActivity starts an AppFragment page. On
 * first run the splash asks for privacy consent, then runs its stages until it finishes and the
 * tabs show. reset() restores the statics that outlive a test's application: BackendStandIn, the
 * database held in DatabaseHolder and AppFragment.currentPage. startApp() builds MainActivity,
 * keeps its controller in mains for destroyMains(), and opens the page intent it started through
 * openStarted(). Timers move with idle() on the paused main looper, while
 * assertEndsBeforeTheTimer() alternates real sleeps with short looper runs so that work on other
 * threads also progresses.
 */
package com.fastproxyvpn.speedgoodnice

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.room.Room
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import app.config.DatabaseHolder
import app.qr.AboutFragment
import backend.BackendStandIn
import app.qr.PrivacyFragment
import app.qr.SettingFragment
import app.vpn.ProxyRecord
import com.test.fc_net.db.PtnDatabase
import com.n.d.e.fragment.FragmentStart
import com.test.fengchinetad.AppFragment
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fengchinetad.MainActivity
import com.library.vpncore.VpListenerHub
import sdk.VpnSdk
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Start chain: splash consent (agree / disagree), splash end to the tabs, settings rows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val appInit = AppInitRule()
    /**
     * Read on each access rather than stored, because each test runs with its own application
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        // before the first test's application, which fixes the backend address for the whole run
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStandIn.startForApp(0)
        }
    }

    // app-wide events reach every MainActivity not yet destroyed, this test's or an earlier one's
    private val mains = ArrayList<ActivityController<MainActivity>>()

    /**
     * Runs after each test. JUnit 4 makes a new StartTest per test method, so mains only holds the
     * controllers this test built.
     */
    @After
    fun destroyMains() = mains.forEach { it.destroy() }

    /**
     * Runs before each test. It closes any database a previous test left in DatabaseHolder and
     * then drops the reference, so no test inherits another's open database.
     */
    @Before
    fun reset() {
        BackendStandIn.startForApp(0)
        DatabaseHolder.database?.close()
        DatabaseHolder.database = null
        AppFragment.currentPage = ""
    }

    /**
     * Advances only the main looper's clock by the given seconds, running each task that falls
     * due; no real time passes, so work on other threads does not move on.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens the page that the last AppFragment.launch started; checks it is [page]. */
    private fun openStarted(page: String): AppFragment {
        // Takes the oldest not yet consumed intent started on the application; if nothing was
        // started it is null and reading its extra throws, failing the test.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(page, intent.getStringExtra("csnme"))
        // setup() runs create, start, postCreate, resume and visible, so the page's fragment and
        // its view exist when this returns.
        return Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
    }

    /**
     * Throws NoSuchElementException if no fragment of type T is attached, which fails the calling
     * test.
     */
    private inline fun <reified T> AppFragment.page(): T = supportFragmentManager.fragments.first { it is T } as T

    private fun startApp(): Pair<MainActivity, AppFragment> {
        AppFragment.currentPage = ""
        // Emptying the queue of started activities makes the next intent read the one this
        // MainActivity sends.
        shadowOf(app).clearNextStartedActivities()
        // The controller goes into mains so destroyMains() can destroy this activity after the
        // test.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains.add(it) }.get()
        return main to openStarted(AppFragment.FRAGMENT_START)
    }

    @Test
    fun firstRunConsentAgreeLeadsToTabsAndIsRemembered() {
        val (main, splash) = startApp()
        // application init: VPN controller and state listeners registered on the hub, notification opens the app
        assertTrue(PtnNiceVpHelper.vpnHelper != null)
        assertTrue(VpListenerHub.listeners.contains(PtnNiceVpHelper.internalVPNStatesListener.value))
        assertTrue(VpListenerHub.callbacks.contains(PtnNiceVpHelper.internalEventListener.value))
        assertEquals(MainActivity::class.java, VpnSdk.launchActivity)
        val binding = splash.page<FragmentStart>().binding!!
        // On first run only the consent layout shows; the progress layout stays hidden until the
        // user agrees.
        assertEquals(View.VISIBLE, binding.privacyLayout.visibility)
        assertEquals(View.GONE, binding.startLayout.visibility)

        // Agreeing swaps the two layouts and stores hasAgreePrivacy in AppConfig, which the second
        // start further down reads.
        binding.privacyBtn.performClick()
        assertEquals(View.VISIBLE, binding.startLayout.visibility)
        assertEquals(View.GONE, binding.privacyLayout.visibility)
        assertTrue(AppConfig(app).getBoolean("hasAgreePrivacy"))

        // Twelve seconds of looper clock with no real waiting is enough for the splash to end and
        // hand over to MainActivity's tabs.
        idle(12)
        assertTrue(splash.isFinishing)
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        // Three tab pages, with index 1, the middle one, selected after the splash.
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)

        // next start: no consent, straight to the progress
        val again = startApp().second.page<FragmentStart>().binding!!
        assertEquals(View.GONE, again.privacyLayout.visibility)
        assertEquals(View.VISIBLE, again.startLayout.visibility)
    }

    /** Gives the splash 3 s of its clock (its timer is longer) and real time for the network stages. */
    private fun assertEndsBeforeTheTimer(splash: AppFragment, bar: android.widget.ProgressBar) {
        // At most 60 rounds of 100 ms real sleep and 50 ms of looper clock: about 6 s of real time
        // but only 3 s of splash clock, so a finish seen here cannot come from the timer.
        for (i in 0 until 60) {
            if (splash.isFinishing) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(splash.isFinishing)
        // A bar below 100 means the progress had not run to its end when the splash finished.
        assertTrue(bar.progress < 100)
    }

    @Test
    fun splashEndsWhenEveryStageIsInBeforeTheTimer() {
        // Consent stored in advance skips the privacy layout, so the splash goes straight into its
        // stages.
        AppConfig(app).put("hasAgreePrivacy", true)
        val splash = startApp().second
        val bar = splash.page<FragmentStart>().binding!!.startPb
        // country, config, servers, credentials (backend stand-in) and the app-open ad shown and closed
        assertEndsBeforeTheTimer(splash, bar)
    }

    @Test
    fun splashEndsBeforeTheTimerWhenTheFirstOpenAdIsForAnotherPlatform() {
        AppConfig(app).put("hasAgreePrivacy", true)
        // the first app-open unit (highest sort) belongs to another ad platform, the next one to AdMob
        val db = Room.databaseBuilder(app, PtnDatabase::class.java, "net2__").allowMainThreadQueries().build()
        DatabaseHolder.database = db
        db.ptnDao().insertAd(ProxyRecord("fb-open-1", 1.0, 2.0, "facebook", "open", "open_rara", true, 1L))
        db.ptnDao().insertAd(ProxyRecord("ca-app-pub-1111111111111111/1000000002", 1.0, 1.0, "admob", "open", "open_rara", true, 1L))
        // a return from the background: the splash has only its ad stage left
        val intent = Intent(app, AppFragment::class.java).putExtra("csnme", AppFragment.FRAGMENT_START)
            .putExtra("extra_value", Bundle().apply { putString("from", "out") })
        val splash = Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
        assertEndsBeforeTheTimer(splash, splash.page<FragmentStart>().binding!!.startPb)
    }

    @Test
    fun returnFromBackgroundOpensTheSplashAgain() {
        // Robolectric installs no manifest provider by itself; a device runs this one before the app starts
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        AppConfig(app).put("hasAgreePrivacy", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mains.add(it) }
        // Four seconds of clock let MainActivity's start-up run before the activity goes to the
        // background.
        idle(4)
        AppFragment.currentPage = ""
        // Emptied so the intent read after resume is the one sent by the return, not by the first
        // start.
        shadowOf(app).clearNextStartedActivities()
        // Pausing and stopping the controller, then starting and resuming it with looper time in
        // between, plays the app going to the background and coming back.
        main.pause().stop()
        idle(2)
        main.start().resume()
        idle(1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("out", intent.getBundleExtra("extra_value")!!.getString("from"))
        val splash = Robolectric.buildActivity(AppFragment::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, splash.page<FragmentStart>().binding!!.startLayout.visibility)
    }

    @Test
    fun disagreeClosesTheApp() {
        val (main, splash) = startApp()
        idle(2)
        splash.page<FragmentStart>().binding!!.close.performClick()
        idle(1)
        // Declining finishes both the splash and MainActivity, and hasAgreePrivacy is left false.
        assertTrue(splash.isFinishing)
        assertTrue(main.isFinishing)
        assertFalse(AppConfig(app).getBoolean("hasAgreePrivacy"))
    }

    @Test
    fun settingsRowsDoWhatTheySay() {
        // FRAGMENT_EXTRA opens the page that hosts SettingFragment.
        val settings = Robolectric.buildActivity(AppFragment::class.java,
            Intent(app, AppFragment::class.java).putExtra("csnme", AppFragment.FRAGMENT_EXTRA)).setup().get()
        val rows = settings.page<SettingFragment>().binding!!

        rows.about.performClick()
        val about = openStarted(AppFragment.FRAGMENT_ABOUT)
        assertEquals("V5.6", about.page<AboutFragment>().binding!!.verionName.text.toString())
        about.page<AboutFragment>().binding!!.navBack.performClick()
        assertTrue(about.isFinishing)

        rows.privacy.performClick()
        val privacy = openStarted(AppFragment.FRAGMENT_PRIVACY).page<PrivacyFragment>().binding!!
        assertTrue(privacy.privacyContent.text.startsWith(app.getString(R.string.app_name)))

        // mail and store open only when an app can take them
        val pm = shadowOf(app.packageManager)
        // Registers an activity for the intent on the shadow package manager. Without a match the
        // contact and review rows start nothing.
        fun handler(intent: Intent) = pm.addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "x"; name = "x.X" }
        })
        handler(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        handler(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)))
        rows.contactUs.performClick()
        val mail = shadowOf(app).nextStartedActivity
        // The mail intent uses ACTION_SENDTO, and its first EXTRA_EMAIL address is the app_email
        // string resource.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(app.getString(R.string.app_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        rows.review.performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        // Share wraps an ACTION_SEND intent in a chooser, so the started intent is ACTION_CHOOSER
        // and the inner one is read from EXTRA_INTENT.
        rows.share.performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

        rows.navBack.performClick()
        assertTrue(settings.isFinishing)
    }
}
