/*
 * Builds a fresh banner AdView each time it runs, records the activity and the view on the
 * manager, and swaps the view into the container before loading it.
 */
package dispatch

import android.app.Activity
import android.view.ViewGroup
import app.ads.BannerAdListener
import com.a.ad.admob.PtnAdmobBannerAdManager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Puts a new AdMob banner for the manager's ad unit into the container and loads it.
 */
class BannerLoadRunnable(
    private val manager: PtnAdmobBannerAdManager,
    private val activity: Activity,
    private val container: ViewGroup
) : Runnable {
    override fun run() {
        val adView = AdView(activity)
        adView.adUnitId = manager.adUnitId ?: ""
        adView.setAdSize(AdSize.BANNER)
        adView.adListener = BannerAdListener(manager, activity)
        manager.activity = activity
        // Unregistering first keeps a second run on the same application from registering the same
        // callbacks twice.
        activity.application.unregisterActivityLifecycleCallbacks(manager.lifecycleCallbacks)
        activity.application.registerActivityLifecycleCallbacks(manager.lifecycleCallbacks)
        manager.adView = adView
        // Clearing first leaves the new banner as the container's only child.
        container.removeAllViews()
        container.addView(adView)
        // The request is built from the manager's collapsible setting.
        adView.loadAd(manager.buildRequest(manager.collapsible))
    }
}
