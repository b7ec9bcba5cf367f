/*
 * Loads and shows one app-open ad for a single ad unit, using loading and showing flags so
 * overlapping calls neither start a second load nor show twice. show displays a held, unexpired ad
 * or else falls back to load. When showWhenLoaded is set and show has supplied an activity, a
 * finished load shows itself there. Load results go to both the numeric callback and the
 * OpenAdCallback, and a main-looper Handler with OpenAdHandler carries the load timeout as message
 * 0.
 */
package com.a.ad.admob

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads.OpenAdHandler
import com.a.ana.PtnEventTrack
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import callbacks.OpenAdCallback

class PtnAdmobOpenAdManager(var adUnitId: String?) {
    /**
     * Message 0 is cleared before each load and on either result, so a timeout left over from an
     * earlier load cannot fire.
     */
    val timeoutHandler: Handler by lazy { Handler(Looper.getMainLooper(), OpenAdHandler(this)) }

    private var appOpenAd: AppOpenAd? = null

    private var loading = false
    private var showing = false
    @JvmField
    var callback: OpenAdCallback? = null
    /**
     * Stays 0 until the first load, so a new manager's four-hour check always counts it as
     * expired.
     */
    private var loadedTime = 0L
    @JvmField
    var showWhenLoaded: Boolean = false
    private var context: Context? = null
    fun load(context: Context, callback: ((Int) -> Unit)?) {
        // Callback codes: 1 means a load is already running, 2 means an ad is ready (held or just
        // loaded), 0 means the load failed.
        if (loading) {
            callback?.invoke(1)
            return
        }
        // An ad held past four hours can't be shown any more, so it gives way to a new load.
        if (System.currentTimeMillis() - loadedTime >= 4L * 60L * 60L * 1000L) appOpenAd = null
        if (appOpenAd != null) {
            callback?.invoke(2)
            return
        }
        PtnEventTrack.trackEvent(context, "AD_Open_Request", null)
        loading = true
        val request = AdRequest.Builder().build()
        val startAt = System.currentTimeMillis()
        timeoutHandler.removeMessages(0)
        if (PtnAdmobHelper.timeoutMillis > 0L) {
            timeoutHandler.sendEmptyMessageDelayed(0, PtnAdmobHelper.timeoutMillis)
        }
        AppOpenAd.load(context, adUnitId ?: "", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                timeoutHandler.removeMessages(0)
                appOpenAd = ad
                loading = false
                loadedTime = System.currentTimeMillis()

                val localContext = this@PtnAdmobOpenAdManager.context
                if (localContext != null && showWhenLoaded) {
                    // Cleared before showing so one load shows at most once. A finishing or
                    // destroyed activity gets no show, but the ad is kept for a later call.
                    showWhenLoaded = false

                    if (localContext is Activity) {
                        if (!localContext.isFinishing && !localContext.isDestroyed) {
                            show(localContext)
                        }
                    }
                }

                PtnEventTrack.trackEvent(context, "AD_Open_Match", null)
                val adCallback = this@PtnAdmobOpenAdManager.callback
                // onAdLoaded is reported even when the ad was just shown above.
                adCallback?.onAdLoaded()
                callback?.invoke(2)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
                timeoutHandler.removeMessages(0)
                val adCallback = this@PtnAdmobOpenAdManager.callback
                // A failed load reports onAdFinished, the same signal a dismissed ad gives, so
                // callers move on in either case.
                adCallback?.onAdFinished()
                callback?.invoke(0)
            }
        })
    }

    fun show(
        activity: Activity,
    ) {
        // The activity is stored before the checks so that a load started below can show on it
        // later.
        this.context = activity
        try {
            // While an ad is on screen, further calls do nothing.
            if (showing) return
            // A loaded open ad is only shown within four hours of loading
            if (appOpenAd != null && System.currentTimeMillis() - loadedTime < 4L * 60L * 60L * 1000L) {
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            super.onAdClicked()
                            PtnEventTrack.trackEvent(activity, "AD_Open_Click", null)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Dropping the ad after dismissal or a show failure makes the next
                            // show start a fresh load.
                            appOpenAd = null
                            showing = false
                            callback?.onAdFinished()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            appOpenAd = null
                            showing = false
                            callback?.onAdFinished()
                        }

                        override fun onAdShowedFullScreenContent() {

                            PtnEventTrack.trackEvent(activity,"AD_Open_Show", null)

                            callback?.onAdImpression()

                        }
                    }
                appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
                // Set before show so that a call arriving during display returns early. It is
                // cleared only by dismissal or a failed show.
                showing = true
                appOpenAd!!.show(activity)
            } else {
                // Starts a load unless one is running or an unexpired ad is held. If showWhenLoaded
                // is set, the ad shows itself on this activity once loaded.
                load(activity, null)
            }

        } catch (_: Exception) {
        }
    }


}
