/*
 * Once registered with the Application it hears every activity's lifecycle, but acts only when the
 * activity is the manager's current one, pausing the AdView while that screen is paused.
 */
package com.a.ad.admob

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Pauses, resumes and destroys a banner's AdView with the activity that shows it.
 */
class BannerLifecycleCallbacks(private val manager: PtnAdmobBannerAdManager) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (activity == manager.activity) manager.adView?.resume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == manager.activity) manager.adView?.pause()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clearing adView and activity releases the finished activity, and no later event matches
        // until the manager sets a new one.
        if (activity == manager.activity) {
            manager.adView?.destroy()
            manager.adView = null
            manager.activity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
