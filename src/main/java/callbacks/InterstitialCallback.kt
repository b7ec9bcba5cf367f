package callbacks

/**
 * Interstitial load/show events, tagged with the placement. The first members are the events the
 * AdMob layer fires; each default forwards to the other name callers listen for.
 */
interface InterstitialCallback {
    fun onAdLoaded(placement: String) {
        onLoaded(placement)
    }

    fun onAdFailedToLoad(placement: String) {
        onAdFailed(placement)
    }

    /** success: an ad is going on screen; false: none was ready. */
    fun onShowRequested(placement: String?, success: Boolean) {
        onAdResult(placement, success)
    }

    /** The ad is on screen. */
    fun onAdShown(placement: String) {
        onAdModal(placement)
    }

    /** The ad was closed. */
    fun onAdDismissed(placement: String) {
        onAdClosed(placement)
    }

    /** A show that failed counts as closed, so whatever waits on the ad goes on. */
    fun onAdFailedToShow(placement: String) {
        onAdDismissed(placement)
    }

    fun onAdClicked(placement: String) {
        onClicked(placement)
    }

    fun onAdImpression(placement: String) {
        onImpression(placement)
    }

    fun onAdFailed(placement: String) {}

    fun onAdResult(placement: String?, success: Boolean) {
        onAdStatus(placement ?: "", success)
    }

    fun onAdStatus(placement: String, success: Boolean) {
        onResult(placement, success)
    }

    fun onResult(placement: String, success: Boolean) {}

    fun onAdModal(placement: String) {
        onShown(placement)
    }

    fun onAdClosed(placement: String) {
        onClosed(placement)
    }

    fun onLoaded(placement: String) {}

    fun onShown(placement: String) {}

    fun onClosed(placement: String) {}

    fun onClicked(placement: String) {}

    fun onImpression(placement: String) {}
}
