package ads

import android.app.Activity
import callbacks.InterstitialCallback
import callbacks.OpenAdCallback

/**
 * The ad-provider registry: which provider serves the ads now, and the calls that go through it.
 */
object AdManager {

    var provider: AdProvider? = null

    fun getCurrentProvider(): AdProvider? = provider

    fun setCurrentProvider(provider: AdProvider?) {
        this.provider = provider
    }

    // Tag of the current provider, "" when none is set
    fun tag(): String = provider?.tag() ?: ""

    fun platformName(): String = tag()

    fun showInterstitial(activity: Activity, adUnitId: String, callback: InterstitialCallback? = null): Boolean =
        provider?.showInterstitial(activity, adUnitId, false, callback = callback) ?: false

    fun showOpenAd(activity: Activity, adUnitId: String, callback: OpenAdCallback) {
        provider?.showOpenAd(activity, adUnitId, callback)
    }
}
