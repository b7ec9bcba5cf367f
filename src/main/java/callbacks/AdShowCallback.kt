package callbacks

/**
 * Native ad events, tagged with the placement (the container's ad_where tag).
 */
interface AdShowCallback {
    fun onAdLoaded(placement: String?) {}

    fun onLoading(placement: String?) {}

    /** rendered: an ad was put into the container; false: none was cached, one is loading. */
    fun onRenderAttempt(placement: String?, rendered: Boolean) {}

    fun onAdClicked(placement: String?) {}

    fun onAdFailedToLoad(placement: String?) {
        onAdFailed(placement ?: "")
    }

    fun onAdFailed(error: String) {}

    fun onAdImpression(placement: String?) {}

    /** The waterfall ended: ok false means no record gave an ad. */
    fun onAdResult(placement: String?, ok: Boolean) {}
}
