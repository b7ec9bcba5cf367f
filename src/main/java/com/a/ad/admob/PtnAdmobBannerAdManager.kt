/*
 * Holds the state of one banner slot (ad unit, collapsible flag, activity, AdView and listener)
 * and builds its ad requests. A collapsible request adds a network extras bundle for the AdMob
 * adapter that asks for a bottom-anchored collapsible banner.
 */
package com.a.ad.admob

import callbacks.AdBannerCallback
import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class PtnAdmobBannerAdManager(var adUnitId: String?) {

    var collapsible: Boolean = false
    var activity: Activity? = null
    var adView: AdView? = null
    @JvmField
    var listener: AdBannerCallback? = null
    val lifecycleCallbacks by lazy { BannerLifecycleCallbacks(this) }
    fun buildRequest(collapsible: Boolean): AdRequest {
        return if (collapsible) {
            val ext = Bundle()
            ext.putString("collapsible", "bottom")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, ext).build()
        } else {
            AdRequest.Builder().build()
        }
    }
}
