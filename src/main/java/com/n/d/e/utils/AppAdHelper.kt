/*
 * Tries ad unit ids stored in a Room database, one placement at a time and in list order: each
 * entry point that takes no list opens the shared DatabaseHolder database if it is not open yet,
 * reads the records for its placement, and uses a test id from resources when there are none.
 * Recursive walkers keyed by index skip any record that has an empty id, is disabled, or has a
 * source that differs from the ad provider's tag. The chain classes store the list and the index,
 * so a failure reported by the provider resumes the walk at index + 1. Queries run synchronously
 * on the calling thread.
 */
package com.n.d.e.utils

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.room.Room
import app.config.DatabaseHolder
import app.vpn.ProxyRecord
import app.promo.AdLoadCallback
import com.fastproxyvpn.speedgoodnice.R
import com.test.fc_net.PtnNetHelper
import com.test.fc_net.db.PtnDatabase
import com.test.fc_vp.PtnNiceVpHelper
import ads.AdManager
import logging.LogHelper
import callbacks.AdBannerCallback
import callbacks.InterstitialCallback
import callbacks.AdShowCallback

/**
 * Holds no state of its own. The only shared state is DatabaseHolder.database, which the first
 * entry point to run creates and every later call reuses.
 */
object AppAdHelper {
    fun loadInterstitial(ctx: Context, listener: InterstitialCallback?) {
        if (DatabaseHolder.database == null) {
            // The null check means the database is built once. allowMainThreadQueries lets the
            // findByPlacement calls below run synchronously on the calling thread.
            DatabaseHolder.database = Room.databaseBuilder(ctx.applicationContext, PtnDatabase::class.java, "net2__").allowMainThreadQueries().build()
        }
        val db = DatabaseHolder.database!!
        // The DAO's result order is the order in which the ids are tried.
        val ads = db.ptnDao().findByPlacement("inter_rara")
        if (ads.isEmpty()) {
            // With no records, the test interstitial id is loaded with the caller's listener
            // unwrapped, so no fallback step follows a failure.
            AdManager.provider?.loadInterstitial(ctx, ctx.getString(R.string.admob_test_ad_inter), false, callback = listener)
        } else {
            loadInterstitialAt(ads, 0, ctx, listener)
        }
    }

    /**
     * One step of the load walk. Example with three records, where record 0 is disabled and record
     * 1 fails to load: index 0 is skipped, index 1 is requested, and its
     * InterstitialLoadChain.onAdFailed calls this method with index 2.
     */
    fun loadInterstitialAt(ads: List<ProxyRecord>, index: Int, ctx: Context, listener: InterstitialCallback?) {
        if (index >= ads.size) {
            // Reached once every record has been skipped or has failed to load.
            listener?.onAdFailed("")
            return
        }
        try {
            val ad = ads[index]
            // A record is usable only when it has an id, is enabled, and its source equals the tag
            // of the current provider.
            if (ad.id.isNotEmpty() && ad.enable && ad.source==AdManager.provider?.tag()) {
                LogHelper.logLevel(ad.toString())
                // A new chain object is made for each attempt. It carries this index, so its
                // failure callback knows where to resume.
                val chainedListener = InterstitialLoadChain(ads, index, ctx, listener)
                AdManager.provider?.loadInterstitial(ctx, ad.id, false, callback = chainedListener)
            } else {
                LogHelper.logLevel("load_int_error and load next")
                // A skipped record recurses at once on the same thread, adding one stack frame per
                // skipped record.
                loadInterstitialAt(ads, index + 1, ctx, listener)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The same walk for app-open ads, but it reports through an Int status callback. Running past
     * the end returns without invoking loadCallback.
     */
    fun loadOpenAdAt(ads: List<ProxyRecord>, index: Int, ctx: Context, loadCallback: ((Int)->Unit)?) {
        if (index >= ads.size) {
            return
        }
        try {
            val ad = ads[index]
            if (ad.id.isNotEmpty() && ad.enable && ad.source==AdManager.provider?.tag()) {
                LogHelper.log(ad.toString(), null)
                // Status 0 moves on to the next record and status 2 is passed to the caller. Any
                // other value matches no branch, so the walk stops without notice.
                val chainedListener = fun(count: Int) {
                    when(count){
                        0->{
                            loadOpenAdAt(ads, index + 1, ctx, loadCallback)
                        }
                        2->{
                            loadCallback?.invoke(2)
                        }
                    }
                }
                AdManager.provider?.preloadOpenAd(ctx, ad.id, chainedListener)
            } else {
                loadOpenAdAt(ads, index + 1, ctx,loadCallback)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Wraps the caller's listener for one load attempt: a failure advances the walk and a success
     * goes to the original listener.
     */
    class InterstitialLoadChain(
        private val ads: List<ProxyRecord>,
        private val index: Int,
        private val context: Context,
        private val originalListener: InterstitialCallback?
    ) : InterstitialCallback {
        override fun onAdLoaded(adId: String) {
            // The provider's adId is not passed on, so the caller gets the same argument whichever
            // record loaded.
            originalListener?.onAdLoaded("")
        }

        override fun onAdFailed(error: String) {
            LogHelper.logLevel("load_int_error and load next")
            // Passes the original listener, not this wrapper, so the wrappers do not nest as the
            // walk advances.
            loadInterstitialAt(ads, index + 1, context, originalListener)
        }

        /**
         * A positive result also counts as a load. A negative one does nothing here, so only
         * onAdFailed advances the load walk.
         */
        override fun onAdResult(adId: String?, ok: Boolean) {
            if(ok){
                originalListener?.onAdLoaded("")
            }
        }
    }

    fun showBanner(activity: Activity, container: ViewGroup, key: String?) {
        if (DatabaseHolder.database == null) {
            DatabaseHolder.database = Room.databaseBuilder(activity.applicationContext, PtnDatabase::class.java, "net2__").allowMainThreadQueries().build()
        }
        val db = DatabaseHolder.database!!
        // id stays empty on the record path, so the direct showBannerAd call at the end runs only
        // in the fallback case.
        var id = ""
        val ads = db.ptnDao().findByPlacement("banner_rara")
        if (ads.isNotEmpty()) {
            showBannerFrom(ads, container, 0, key, activity)
        } else {
            id = activity.getString(R.string.admob_test_ad_banner)
        }
        if (id.isNotEmpty())
            AdManager.provider?.showBannerAd(activity, id, key, container)
    }

    /**
     * No chained listener is handed to the provider here. Instead, the AdLoadCallback set as a tag
     * on the container holds the list, the index, the placement and the activity.
     */
    fun showBannerFrom(ads: List<ProxyRecord>, container: ViewGroup, index: Int, placement: String?, activity: Activity, callback: AdBannerCallback?=null) {
        // Ends the walk, including the recursive steps, once the activity is finishing or
        // destroyed.
        if (activity.isFinishing || activity.isDestroyed)
            return
        if (index >= ads.size)
            return
        try {
            val ad = ads[index]
            if (ad.id.isNotEmpty() && ad.enable && ad.source==AdManager.provider?.tag()) {
                // The tag is set before the show call, so it already holds this record's index
                // when the provider starts. Each usable record replaces the previous tag.
                container.setTag(R.id.ad_listener, AdLoadCallback(ads,container,index,placement,activity))
                LogHelper.log(ad.toString(), null)
                if (ad.id.isNotEmpty()){
                    AdManager.provider?.showBannerAd(activity, ad.id, placement, container)
                }
            } else {
                LogHelper.log("show_native_error and load next", null)
                showBannerFrom(ads, container, index + 1, placement, activity)
            }
        } catch (e: Exception) {
        }


    }

    /**
     * The show counterpart of loadInterstitial, using the same records. Running past the end is
     * reported through onAdResult rather than onAdFailed.
     */
    fun showInterstitial(activity: Activity, listener: InterstitialCallback) {
        if (DatabaseHolder.database == null) {
            DatabaseHolder.database = Room.databaseBuilder(activity.applicationContext, PtnDatabase::class.java, "net2__").allowMainThreadQueries().build()
        }
        val db = DatabaseHolder.database!!
        val ads = db.ptnDao().findByPlacement("inter_rara")
        if (ads.isEmpty()) {
            AdManager.provider?.showInterstitial(activity, activity.getString(R.string.admob_test_ad_inter), false, callback = listener)
        } else {
            showInterstitialAt(ads, 0, activity, listener)
        }
    }

    /**
     * The usable-record check and the show call go through AdManager.tag() and
     * AdManager.showInterstitial, not through the provider members that the other walks use.
     */
    fun showInterstitialAt(ads: List<ProxyRecord>, index: Int, activity: Activity, listener: InterstitialCallback) {
        if (index >= ads.size) {
            // A negative result with a null id. It is the same signal that InterstitialShowChain
            // uses to advance, but here it goes to the caller.
            listener.onAdResult(null,false)
            return
        }
        try {
            val ad = ads[index]
            if (ad.id.isNotEmpty() && ad.enable && ad.source == AdManager.tag()) {
                LogHelper.logLevel(ad.toString())
                AdManager.showInterstitial(activity, ad.id, callback = InterstitialShowChain(ads,index,activity,listener))
            } else {
                LogHelper.logLevel("show_int_error and load next")
                showInterstitialAt(ads, index + 1, activity, listener)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Only a negative onAdResult advances to the next record, and onAdFailed is deliberately
     * ignored. The other events, and a successful onAdResult, are forwarded unchanged.
     */
    class InterstitialShowChain(
        private val ads: List<ProxyRecord>,
        private val index: Int,
        private val activity: Activity,
        private val originalListener: InterstitialCallback
    ) : InterstitialCallback {


        override fun onAdShown(adId: String) {
            originalListener.onAdShown(adId)
        }

        // The close must reach the caller, which waits on it (an ad-gated page opens then).
        override fun onAdDismissed(adId: String) {
            originalListener.onAdDismissed(adId)
        }

        override fun onAdFailed(error: String) {
        }

        override fun onAdClicked(adId: String) {
            originalListener.onAdClicked(adId)
        }

        override fun onAdImpression(adId: String) {
            originalListener.onAdImpression(adId)
        }

        override fun onAdLoaded(adId: String) {
            originalListener.onAdLoaded(adId)
        }

        /**
         * Example with two records: a negative result for index 0 tries index 1. A negative result
         * there reaches the end, where showInterstitialAt calls originalListener.onAdResult(null,
         * false).
         */
        override fun onAdResult(adId: String?, ok: Boolean) {
            if(!ok) {
                showInterstitialAt(ads, index + 1, activity, originalListener)
            } else originalListener.onAdResult(adId, ok)
        }

    }

    fun showNativeAd(
        activity: Activity,
        container: ViewGroup,
        styleRes:String?="\u3010small\u3011",
        callback: AdShowCallback?= null
    ) {
        // If configStore is null, the homenav test is false and only a connected VPN lets ads
        // through. getBoolean defaults to true, so a missing key also blocks ads while the VPN is
        // disconnected.
        val configStore = PtnNetHelper.configStore
        // native ads are only shown when "homenav" is switched off or the VPN is connected
        if ((configStore != null && !configStore.settings().getBoolean("homenav", true)) || PtnNiceVpHelper.vpnState.isConnected) {
            //check db
            if (DatabaseHolder.database == null) {
                DatabaseHolder.database = Room.databaseBuilder(activity.applicationContext, PtnDatabase::class.java, "net2__").allowMainThreadQueries().build()
            }
            val db = DatabaseHolder.database!!
            val ads = db.ptnDao().findByPlacement("native_rara")
            if (ads.isEmpty()) {
                // With no native records, the test native id is shown through showNativeAd.
                AdManager.provider?.showNativeAd(activity,activity.getString(R.string.admob_test_ad_native),container,styleRes,callback)
            } else {
                // The elvis operator turns a null styleRes into a non-null value, because
                // showNativeAt requires one.
                showNativeAt(ads,container,styleRes?:"",0,activity,callback)
            }
        }
    }

    fun showNativeAt(
        ads: List<ProxyRecord>,
        container: ViewGroup,
        styleRes:String,
        index:Int,
        activity: Activity,
        callback: AdShowCallback?= null,
    ){
        // An activity that is going away ends the walk without calling the callback.
        if (activity.isFinishing || activity.isDestroyed) return
        //no ad
        if(index>=ads.size){
            // The failure is reported with styleRes as the first argument, not an ad id.
            callback?.onAdResult(styleRes,false)
            return
        }
        try {
            val ad = ads[index]
            // Same usability test as the other walks, against the provider's tag.
            if(ad.id.isNotEmpty() && ad.enable && ad.source==AdManager.provider?.tag()){
                LogHelper.logLevel(ad.toString())
                AdManager.provider?.showNativeAd(activity, ad.id, container, styleRes,
                    NativeShowChain(ads,container,styleRes,index,activity,callback)
                )
            }else{
                LogHelper.logLevel("show_native_error and load next")
                showNativeAt(ads,container,styleRes,index+1,activity,callback)
            }
        }catch (e:Exception){
        }
    }

    /**
     * Overrides only onAdFailed, so failures are the only provider event this class handles. It
     * keeps callback only to hand it to the next attempt.
     */
    class NativeShowChain(
        private val ads: List<ProxyRecord>,
        private val container: ViewGroup,
        private val styleRes:String,
        private val index: Int,
        private val activity: Activity,
        private val callback: AdShowCallback?
    ):AdShowCallback{
        override fun onAdFailed(error:String) {
            LogHelper.logLevel("show_native_error and load next")
            // Resumes with the same style, container and callback at the next index. At the end of
            // the list the callback receives onAdResult(styleRes, false).
            showNativeAt(ads,container,styleRes,index+1,activity, callback)
        }


    }


}
