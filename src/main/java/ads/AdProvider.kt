package ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import callbacks.InterstitialCallback
import callbacks.AdShowCallback
import callbacks.OpenAdCallback

/**
 * AdProvider
 *
 * Abstraction over a single ad network integration, so that callers do not depend
 * on a concrete ad SDK.
 */
interface AdProvider {

    // Short provider id
    fun tag(): String

    // Loads an interstitial for the given ad id
    fun loadInterstitial(context: Context, adUnitId: String, forceReload: Boolean, placement: String? = "", callback: InterstitialCallback? = null)

    // Shows an interstitial; returns whether it was shown
    fun showInterstitial(activity: Activity, adUnitId: String?, showWhenLoaded: Boolean, placement: String? = "", callback: InterstitialCallback? = null): Boolean

    // Shows a native ad in the given container; returns whether it was shown
    fun showNativeAd(activity: Activity, adUnitId: String, adContainer: ViewGroup, placement: String?, listener: AdShowCallback? = null): Boolean

    // Preloads the app-open ad and passes its state (0 failed, 1 loading, 2 loaded) to the callback
    fun preloadOpenAd(activity: Context, adUnitId: String, callback: ((Int) -> Unit)?)

    // Places a banner into the given container
    fun showBannerAd(activity: Activity, adUnitId: String, placement: String?, adContainer: ViewGroup)

    // Shows the app-open ad, loading it first when none is held
    fun showOpenAd(activity: Activity, adUnitId: String?, callback: OpenAdCallback?)

}
