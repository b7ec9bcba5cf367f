/*
 * Robolectric tests that run the app's splash screen, main activity, ad helpers, event trackers
 * and install-referrer handling, and check the outcome through the event names in
 * FirebaseAnalytics.loggedEvents, the views placed in ad containers and the activities started.
 * After AppInitRule runs, setUp empties the event list, gives DatabaseHolder a fresh in-memory
 * Room database and makes the AdMob helper the current provider, so each test starts with no
 * stored ad records. Most work is posted to the main looper, so tests idle it before asserting.
 */
package com.fastproxyvpn.speedgoodnice

import ads.AdManager
import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.room.Room
import app.config.DatabaseHolder
import app.vpn.ProxyRecord
import callbacks.InterstitialCallback
import com.a.ad.admob.PtnAdmobOpenAdManager
import com.a.ad.facebook.FacebookLogger
import com.a.ana.PtnEventTrack
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.db.PtnDatabase
import com.test.fengchinetad.AppApplication
import com.test.fengchinetad.AppFragment
import com.test.fengchinetad.MainActivity
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ui.InstallReferrerListener
import java.time.Duration

/** Ads and analytics through the app's own code with the AdMob and Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule val appInit = AppInitRule()
    private val app get() = RuntimeEnvironment.getApplication() as AppApplication

    @Before
    fun setUp() {
        // The list is static and would otherwise carry events from earlier tests into these
        // assertions.
        FirebaseAnalytics.loggedEvents.clear()
        // Main-thread queries are allowed because the tests insert records from the main thread.
        DatabaseHolder.database = Room.inMemoryDatabaseBuilder(app, PtnDatabase::class.java).allowMainThreadQueries().build()
        AdManager.setCurrentProvider(AppApplication.admobHelper.value)
    }

    /**
     * Idles the main looper several times in a row so work posted by already-run tasks also runs.
     */
    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Makes an enabled record for source "admob"; the text of place before the first underscore is
     * passed alongside the full place, so "open_rara" gives "open".
     */
    private fun record(id: String, sort: Double, place: String) =
        ProxyRecord(id, 0.0, sort, "admob", place.substringBefore('_'), place, true, 0L)

    private fun openSplash(): AppFragment {
        AppConfig(app).preferences.edit().putBoolean("hasAgreePrivacy", true).commit()
        // a return from background: the network stages count as done, only the ad stage is left
        val bundle = Bundle().apply { putString("from", "out"); putBoolean("anim", false) }
        // currentPage is static; clearing it keeps a page left from an earlier launch from
        // carrying into this one.
        AppFragment.currentPage = ""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppFragment.launch(host, AppFragment.FRAGMENT_START, bundle)
        // A bare activity hosts the launch and Robolectric only records the intent;
        // nextStartedActivity takes that intent off the queue and the splash is built from it.
        val splash = Robolectric.buildActivity(AppFragment::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        return splash
    }

    @Test
    fun splashShowsAppOpenAdAndMovesOnWhenDismissed() {
        val splash = openSplash()
        assertTrue(FirebaseAnalytics.loggedEvents.contains("AD_Open_Show"))
        assertTrue("splash finishes once the app-open ad is dismissed", splash.isFinishing)
    }

    @Test
    fun adsShowFromTheNextGoodUnitWhenTheFirstFails() {
        // For each of the open, interstitial and native places, inserts a malformed id with sort
        // 2.0 and a well-formed one with sort 1.0; the loop index keeps ids apart, e.g.
        // "not-a-unit-1" and ".../1" for inter_rara.
        listOf("open_rara", "inter_rara", "native_rara").forEachIndexed { i, place ->
            DatabaseHolder.database!!.ptnDao().insertAd(record("not-a-unit-$i", 2.0, place))
            DatabaseHolder.database!!.ptnDao().insertAd(record("ca-app-pub-1234567890123456/$i", 1.0, place))
        }
        assertTrue(openSplash().isFinishing)
        assertTrue(FirebaseAnalytics.loggedEvents.contains("AD_Open_Show"))
        // a non-organic install gets the splash interstitial
        app.getSharedPreferences("utm_medium", Context.MODE_PRIVATE).edit().putBoolean("isOrganic", false).commit()
        assertTrue(openSplash().isFinishing)
        assertTrue(FirebaseAnalytics.loggedEvents.contains("AD_Int_Show"))
        // homenav is turned off, the setting under which the page is expected to show a native
        // template.
        AppConfig(app).preferences.edit().putBoolean("homenav", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idleFor advances virtual time, so tasks posted with delays up to 1.5 s run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // The page on screen is the first fragment that is resumed and has a view.
        val page = main.supportFragmentManager.fragments.first { it.isResumed && it.view != null }
        assertTrue(page.requireView().findViewById<ViewGroup>(R.id.banner_container).getChildAt(0) is TemplateView)
    }

    @Test
    fun everyGatedPageOpensAfterTheInterstitial() {
        // The interstitial is loaded before any gated launch, and the loop after idling discards
        // every intent recorded so far, the splash start included, so later checks see only page
        // starts.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppAdHelper.loadInterstitial(main, null)
        idle()
        while (shadowOf(app).nextStartedActivity != null) { /* drop the splash start */ }
        val gated = listOf(
            AppFragment.FRAGMENT_SERVER_LIST, AppFragment.FRAGMENT_QR_INPUT, AppFragment.FRAGMENT_QR_CREATE,
            AppFragment.FRAGMENT_QR_SCAN_RESULT, AppFragment.FRAGMENT_VP_RESULT, AppFragment.FRAGMENT_SPEED_TEST,
            AppFragment.FRAGMENT_SPEED_RESULT, AppFragment.FRAGMENT_SECURITY, AppFragment.FRAGMENT_BOOSTER
        )
        gated.forEachIndexed { i, page ->
            AppFragment.launch(main, page, null)
            // A gated page must not start before its interstitial has been shown.
            assertEquals("not before the ad", null, shadowOf(app).nextStartedActivity)
            idle()
            // One more AD_Int_Show per page: the third page, i = 2, expects 3.
            assertEquals(i + 1, FirebaseAnalytics.loggedEvents.count { it == "AD_Int_Show" })
            // The started intent names the page in its "csnme" extra.
            assertEquals(page, shadowOf(app).nextStartedActivity?.getStringExtra("csnme"))
        }
    }

    @Test
    fun nativeAdFillsEachTabWhenHomenavIsOff() {
        AppConfig(app).preferences.edit().putBoolean("homenav", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1500))
        // Visits tab 1 first, then 0 and 2, switching without smooth scroll and letting 100 ms of
        // virtual time pass five times for each.
        for (tab in listOf(1, 0, 2)) {
            main.binding.viewPager.setCurrentItem(tab, false)
            repeat(5) { looper.idleFor(Duration.ofMillis(100)) }
            val page = main.supportFragmentManager.fragments.first { it.isResumed && it.view != null }
            val container = page.requireView().findViewById<ViewGroup>(R.id.banner_container)
            assertTrue("tab $tab: ${page.javaClass.simpleName}", container.getChildAt(0) is TemplateView)
        }
    }

    @Test
    fun bannerWaterfallSkipsMalformedUnitId() {
        val good = "ca-app-pub-1234567890123456/1111111111"
        // The malformed id has the higher sort value, and the banner must still end up with the
        // well-formed one.
        DatabaseHolder.database!!.ptnDao().insertAd(record("not-a-unit", 2.0, "banner_rara"))
        DatabaseHolder.database!!.ptnDao().insertAd(record(good, 1.0, "banner_rara"))
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        AppAdHelper.showBanner(activity, container, "\u3010collapsible\u3011")
        idle()
        val banner = container.getChildAt(0) as AdView
        assertEquals(good, banner.adUnitId)
        assertTrue(banner.getChildAt(0) is TextView)
        assertTrue(FirebaseAnalytics.loggedEvents.contains("AD_Ban_Match"))
        // Runs the activity through pause, stop and destroy; the banner must have lost its
        // children by then.
        controller.pause().stop().destroy()
        assertEquals("the banner is destroyed with its activity", 0, banner.childCount)
    }

    @Test
    fun expiredOpenAdIsReplacedAndNullInterstitialUnitIsNoAd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Loads one app-open ad, then sets its loadedTime through reflection, as the field is
        // private.
        val open = PtnAdmobOpenAdManager("ca-app-pub-1234567890123456/1")
        open.load(activity, null)
        idle()
        // the held ad was loaded five hours ago
        PtnAdmobOpenAdManager::class.java.getDeclaredField("loadedTime").apply { isAccessible = true }
            .setLong(open, System.currentTimeMillis() - 5 * 3600_000L)
        // With showWhenLoaded set, show must load a new ad in place of the aged one and show it.
        open.showWhenLoaded = true
        open.show(activity)
        idle()
        assertTrue("a new ad is loaded and shown", FirebaseAnalytics.loggedEvents.contains("AD_Open_Show"))
        var result: Boolean? = null
        // Passing null as the second argument must make showInterstitial return false and report
        // false to the callback; result would stay null if the callback were never called.
        val shown = AdManager.provider!!.showInterstitial(activity, null, false, "", object : InterstitialCallback {
            override fun onResult(placement: String, success: Boolean) { result = success }
        })
        assertFalse(shown)
        assertEquals(false, result)
    }

    @Test
    fun eventsReachEveryRegisteredLogger() {
        val seen = mutableListOf<String>()
        val recorder = object : EventLogger {
            override fun tag() = "recorder"
            override fun init(context: Context, nonOrganic: (String) -> Unit) {}
            override fun trackEvent(context: Context, eventName: String, bundle: Bundle?) {
                seen += eventName
            }
        }
        // the Facebook SDK logs each event its AppEventsLogger takes
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // a logger that throws (iterated first) keeps the event from none of the others
        val broken = object : EventLogger by recorder {
            override fun tag() = "broken"
            override fun trackEvent(context: Context, eventName: String, bundle: Bundle?) = error("broken")
        }
        // Registers the Facebook logger, the recorder and the throwing logger together.
        PtnEventTrack.init(app, FacebookLogger(), recorder, broken)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertTrue(seen.contains("app_launch"))
        assertTrue(FirebaseAnalytics.loggedEvents.contains("app_launch"))
        // The Facebook SDK log holds events as JSON, so the name is searched with its quotes.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { it.msg.contains("\"app_launch\"") })
        PtnEventTrack.trackEvent(app, "with_params", Bundle().apply { putString("where", "tab") })
        // The bundle's parameter must show up in the Facebook log as a JSON key and value.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { it.msg.contains("\"where\":\"tab\"") })
    }

    @Test
    fun installReferrerStoresOrganicFlag() {
        app.getSharedPreferences("utm_medium", Context.MODE_PRIVATE).edit().clear().commit()
        // An InstallReferrerClient subclass that reports ready, ignores connection calls and
        // returns a referrer whose utm_medium is organic.
        app.installReferrerClient = object : InstallReferrerClient() {
            override fun isReady() = true
            override fun startConnection(listener: InstallReferrerStateListener) {}
            override fun endConnection() {}
            override fun getInstallReferrer() =
                ReferrerDetails(Bundle().apply { putString("install_referrer", "utm_source=google-play&utm_medium=organic") })
        }
        InstallReferrerListener(app).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
        val prefs = app.getSharedPreferences("utm_medium", Context.MODE_PRIVATE)
        // Reading with a false default means the true value must have been written by the
        // listener.
        assertTrue(prefs.getBoolean("isOrganic", false))
        assertTrue(FirebaseAnalytics.loggedEvents.contains("isOrganic_true"))
        assertFalse(FirebaseAnalytics.loggedEvents.contains("isOrganic_false"))
    }
}

