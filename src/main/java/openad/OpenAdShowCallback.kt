package openad

import ads.AdManager
import android.app.Activity
import app.vpn.ProxyRecord
import callbacks.OpenAdCallback
import kotlin.jvm.internal.Ref

/**
 * Shows the app-open ad of records[index] and, when it ends without having been on screen (load
 * failed), moves on to the next usable record; events of a shown ad go to the screen's callback.
 */
class OpenAdShowCallback(
    private val shown: Ref.BooleanRef,
    private val callback: OpenAdCallback,
    private val records: List<ProxyRecord>,
    private val index: Int,
    private val activity: Activity
) : OpenAdCallback {

    override fun onAdLoaded() {
        callback.onAdLoaded()
    }

    override fun onAdImpression() {
        shown.element = true
        callback.onAdImpression()
    }

    override fun onTimeout() {
        callback.onTimeout()
    }

    override fun onAdFinished() {
        if (shown.element) {
            callback.onAdFinished()
            return
        }
        // Not shown: try the next record that is set, enabled and for the current provider
        for (next in index + 1 until records.size) {
            val record = records[next]
            if (record.id.isNotEmpty() && record.enable && record.source == AdManager.platformName()) {
                if (activity.isFinishing || activity.isDestroyed) break
                AdManager.showOpenAd(activity, record.id, OpenAdShowCallback(shown, callback, records, next, activity))
                return
            }
        }
        callback.onAdFailed()
        callback.onAdFinished()
    }
}
