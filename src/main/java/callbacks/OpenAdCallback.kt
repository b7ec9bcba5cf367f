package callbacks

/**
 * App-open ad events. The AdMob layer reports loaded, impression, timeout and finished (closed or
 * failed); screens may listen for closed / failed instead, so each has a default.
 */
interface OpenAdCallback {
    fun onAdLoaded() {}

    fun onAdImpression() {}

    fun onTimeout() {}

    /** The ad was dismissed or could not be loaded/shown. */
    fun onAdFinished() {
        onAdClosed()
    }

    fun onAdClosed() {}

    fun onAdFailed() {}
}
