/*
 * Every method has an empty default, so implementers override only what they need;
 * onAdFailedToLoad also reaches onAdFailed.
 */
package callbacks

/**
 * Banner ad events.
 */
interface AdBannerCallback {
    fun onAdClicked() {}

    fun onAdClosed() {}

    fun onAdFailedToLoad() {
        onAdFailed()
    }

    fun onAdFailed() {}

    fun onAdImpression() {}

    fun onAdLoaded() {}

    fun onAdOpened() {}
}
