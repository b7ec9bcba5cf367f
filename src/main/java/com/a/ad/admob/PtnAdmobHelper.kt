/*
 * Sends interstitial, app-open, banner and native requests to manager objects, creating one on
 * first use and caching it so later calls reuse its state. Interstitial and native managers are
 * keyed by ad unit id and banners by the container's hash code. A single open-ad manager is kept
 * and is replaced when the unit changes. SDK start-up is guarded by the initializing and
 * initialized flags plus a queue of InitCallbacks, which this class drains when initialization
 * throws or has already been done.
 */
package com.a.ad.admob

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ads.AdInitListener
import app.ads.InterstitialAdManager
import app.ads.NativeAdManager
import dispatch.BannerLoadRunnable
import ads.AdProvider
import com.fastproxyvpn.speedgoodnice.R
import com.google.android.gms.ads.MobileAds
import callbacks.AdBannerCallback
import callbacks.InterstitialCallback
import callbacks.AdShowCallback
import callbacks.InitCallback
import callbacks.OpenAdCallback
import java.util.concurrent.ConcurrentHashMap

class PtnAdmobHelper : AdProvider {

    private val interstitialManagers = ConcurrentHashMap<String, InterstitialAdManager>(3)
    private var openAdManager: PtnAdmobOpenAdManager? = null
    private val bannerManagers = ConcurrentHashMap<String, PtnAdmobBannerAdManager>(3)
    private val nativeManagers = ConcurrentHashMap<String, NativeAdManager>(3)
    override fun tag(): String = "admob"

    fun initialize(
        context: Context,
        forceInit: Boolean,
        callback: InitCallback
    ) {
        // The same callback registered twice is queued once, so each drain answers it only once.
        if (!initCallbacks.contains(callback)) {
            initCallbacks.add(callback)
        }

        // While an initialize is in flight, the callback only joins the queue and this call does
        // not answer it.
        if (initializing) return

        // forceInit forces a fresh initialize even when already initialized. Otherwise queued
        // callbacks are answered at once.
        if (forceInit || !initialized) {
            try {
                initializing = true
                // This method never clears initializing or sets initialized after a successful
                // call.
                MobileAds.initialize(context, AdInitListener(this))
            } catch (e: Exception) {
                // A throwing initialize still reports onSuccess to every queued callback, and one
                // callback that throws does not stop the rest. The queue is then emptied so those
                // callbacks are not answered again.
                initializing = false
                for (listener in initCallbacks) {

                    try {
                        listener.onSuccess()
                    } catch (_: Exception) {
                    }
                }
                initCallbacks.clear()
                return
            }
        } else {
            for (listener in initCallbacks) {
                try {
                    listener.onSuccess()
                } catch (_: Exception) {
                }
            }
            initCallbacks.clear()
        }
    }

    override fun loadInterstitial(
        context: Context,
        adUnitId: String,
        forceReload: Boolean,
        placement: String?,
        callback: InterstitialCallback?
    ) {
        // The cached manager is reused, but its pending-show flag, retry count and callback are
        // reset so nothing from an earlier call carries over. It is stored back after loadAd.
        var manager = interstitialManagers[adUnitId]
        if (null == manager) {
            manager = InterstitialAdManager(adUnitId)
        }
        manager.adUnitId = adUnitId
        manager.showPending = false
        manager.retryCount = 0
        manager.callback = callback
        manager.loadAd(context, forceReload, placement)
        interstitialManagers[adUnitId] = manager

    }

    override fun showInterstitial(
        activity: Activity,
        adUnitId: String?,
        showWhenLoaded: Boolean,
        placement: String?,
        callback: InterstitialCallback?
    ): Boolean {

        // A placement tagged 【whatever】 may show any interstitial that is already loaded
        if (null != placement && placement.contains("【whatever】")) {
            // ConcurrentHashMap iteration order is unspecified, so when several units are loaded,
            // whichever is met first is shown. The adUnitId argument is ignored on this path.
            for ((_, inter) in interstitialManagers) {
                if (inter.interstitialAd != null) {
                    inter.retryCount = 0
                    inter.showPending = showWhenLoaded
                    inter.callback = callback
                    inter.showAd(activity, placement)
                    return true
                }
            }
        }

        // No ad unit, no ad: reported as showAd reports a missing ad, and no manager is built.
        if (adUnitId == null) {
            callback?.onShowRequested(placement, false)
            return false
        }
        var manager = interstitialManagers[adUnitId]
        if (null == manager) {
            manager = InterstitialAdManager(adUnitId)
        }
        manager.adUnitId = adUnitId
        manager.retryCount = 0
        manager.showPending = showWhenLoaded
        manager.callback = callback
        val show = manager.showAd(activity, placement)
        // The manager is cached even when showAd returns false, so the showPending flag and
        // callback set above stay on it.
        interstitialManagers[adUnitId] = manager
        return show
    }


    override fun showOpenAd(
        activity: Activity,
        adUnitId: String?,
        callback: OpenAdCallback?
    ) {

        var manager = openAdManager

        // A cached manager for unit "A" is replaced when "B" is asked for, and any ad it held is
        // dropped. A null id matches only a manager that was also made with null.
        if (manager == null || manager.adUnitId != adUnitId) {
            manager = PtnAdmobOpenAdManager(adUnitId)
        }
        manager.apply {
            // With this flag set and no ad ready, the load that show starts displays the ad on
            // this activity once it arrives.
            showWhenLoaded = true
            this.callback = callback
        }
        manager.show(activity)
        openAdManager = manager

    }

    override fun preloadOpenAd(
        activity: Context,
        adUnitId: String,
        callback: ((Int) -> Unit)?
    ) {
        var manager = openAdManager

        if (manager == null || manager.adUnitId != adUnitId) {
            manager = PtnAdmobOpenAdManager(adUnitId)
        }
        openAdManager = manager
        // A finished load shows the ad only if an earlier show call gave the manager an activity.
        // Otherwise the preload just stores the ad.
        manager.apply { showWhenLoaded = true }
        manager.load(activity, callback)


    }

    override fun showBannerAd(
        activity: Activity,
        adUnitId: String,
        placement: String?,
        adContainer: ViewGroup
    ) {
        // Managers are keyed by container, so calling again with the same container reuses its
        // manager whichever unit is requested.
        val stateKey = adContainer.hashCode().toString()
        var manager = bannerManagers[stateKey]
        if (null == manager) {
            manager = PtnAdmobBannerAdManager(adUnitId = adUnitId)
        }

        manager.adUnitId = adUnitId
        // Recomputed on every call from the placement marker, so a null placement always gives a
        // standard banner.
        manager.collapsible = null != placement && placement.contains("【collapsible】")

        (adContainer.getTag(R.id.ad_listener) as? AdBannerCallback)?.let {
            // The manager's listener is replaced only when the container carries a listener tag.
            // Otherwise the previous listener is kept.
            manager.listener = it
        }

        try {
            // Reload in place when the banner for this ad unit is already attached to this container
            // (an AdView keeps the unit it was made for, so another unit needs a new AdView).
            if (manager.adView?.parent == adContainer && manager.adView?.adUnitId == adUnitId) {
                manager.adView?.loadAd(manager.buildRequest(manager.collapsible))
            } else {
                // In every other case the load is posted to run later through the container's
                // UI-thread queue.
                adContainer.post(BannerLoadRunnable(manager, activity, adContainer))
            }
        } catch (_: Exception) {
        }

        // The manager is cached even if either load path threw, because those exceptions are
        // swallowed.
        bannerManagers[stateKey] = manager

    }

    val initCallbacks: java.util.ArrayList<InitCallback> by lazy { java.util.ArrayList<InitCallback>() }
    @JvmField
    var initializing = false
    @JvmField
    var initialized = false

    companion object {
        /**
         * Shared by all instances: PtnAdmobOpenAdManager arms its load timeout only when this is
         * above zero, so the default 0 turns the timeout off.
         */
        var timeoutMillis: Long = 0L
    }


    override fun showNativeAd(
        activity: Activity,
        adUnitId: String,
        adContainer: ViewGroup,
        placement: String?,
        listener: AdShowCallback?
    ): Boolean {
        var manager = nativeManagers[adUnitId]
        if (null == manager) {
            manager = NativeAdManager(adUnitId)
        }
        manager.adUnitId = adUnitId
        // The listener and placement reach the native manager as container tags. The same
        // ad_listener tag is what showBannerAd reads for banner listeners.
        adContainer.setTag(R.id.ad_listener, listener)
        adContainer.setTag(R.id.ad_where, placement)
        val show = manager.renderInto(activity, adContainer)
        nativeManagers[adUnitId] = manager
        return show

    }
}
