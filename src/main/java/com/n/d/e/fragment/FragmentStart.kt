/*
 * Runs a startup screen that shows either a privacy consent panel or a progress bar, waits for
 * network setup events and a startup ad, and then finishes its activity. FragmentStart observes
 * PtnNetEventLiveData and records each completed stage as a digit appended to progressSteps.
 * updateProgress reads those digits to pause, resume or cancel two ValueAnimators, and finishes
 * the activity once 1, 2, 3, 4 and 6 are all present. Alongside this, the ad SDK is initialized
 * and an interstitial and an open ad are loaded; their readiness is marked in adLoadState, and
 * showOpenAd or showInterAd shows one of them, guarded by the shared openAdShown flag. Showing an
 * ad adds 5, which pauses progress, and closing it replaces 5 with 6.
 */
package com.n.d.e.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.viewbinding.ViewBindings

import app.config.DatabaseHolder
import app.qr.MultiClickListener
import app.qr.SpeedTestClickListener
import app.qr.StartProgressListener

import com.a.ad.admob.PtnAdmobHelper
import com.a.ana.PtnEventTrack
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.PtnNetHelper
import com.test.fc_net.db.PtnDatabase
import com.test.fengchinetad.AppApplication
import com.test.fengchinetad.AppFFragment
import com.test.fengchinetad.AppFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import ads.AdManager
import openad.OpenAdShowCallback

import logging.LogHelper as AppLog
import network.NetEvent

import databinding.FragmentStartBinding

import callbacks.InterstitialCallback
import callbacks.InitCallback
import callbacks.OpenAdCallback

/**
 * Acts as the observer of network events itself, so the same instance is registered in
 * onViewCreated and must be removed in onDestroyView.
 */
class FragmentStart : AppFFragment("start"), Observer<NetEvent?> {

    /**
     * Replaced on every onCreateView call and read by the ad and progress methods to check whether
     * startLayout is visible.
     */
    @JvmField
    var binding: FragmentStartBinding? = null
    /**
     * Shared by the open ad and the interstitial: whichever show method passes its guards first
     * sets it, and after that the other returns early and loadOpenAd stops retrying.
     */
    private var openAdShown = false
    /**
     * Null when the fragment has no arguments; otherwise the "from" value, or "" when it is
     * absent. Both null and "" are treated as a first launch in onViewCreated.
     */
    private val fromSource by lazy {
        if (arguments == null) null else requireArguments().getString("from", "")
    }

    /**
     * Each event is handled in a coroutine on the main thread, so it may run after this method
     * returns. Every event, including a null or unknown one, ends with updateProgress.
     */
    override fun onChanged(event: NetEvent?) {
        lifecycleScope.launch(Dispatchers.Main) {
            when (event?.name) {
                "nnt_pi_check" -> {
                    // Only logs stored values; any failure here, such as a missing context, is
                    // swallowed so that step 1 is still recorded below.
                    try {
                        val share =
                            requireContext().getSharedPreferences("cjss", Context.MODE_PRIVATE)
                        val c = share.getString("custom_json", null)?.replace("hideVpcourntry", "")
                            ?.lowercase()
                        val country1 = share.getString("countryCode", null)?.lowercase()
                        val country2 = share.getString("countryCode1", null)?.lowercase()
                        val country3 = share.getString("countryCode2", null)?.lowercase()
                        AppLog.log("$c || $country1 | $country2 | $country3", "loaded_country")
                    } catch (e: Exception) {
                    }


                    // Step 1 is recorded before the country event is tracked, so a failing
                    // trackEvent can no longer stop this step from counting.
                    progressSteps += "1"
                    val countryCode = PtnNetHelper.configStore?.countryCode()
                    AppLog.log(countryCode.toString(), "loaded_country")
                    val bundle = Bundle()
                    bundle.putString(
                        "country_code",
                        PtnNetHelper.configStore?.countryCode()
                    )
                    PtnEventTrack.trackEvent(requireContext(), "loaded_country", bundle)
                }

                "nnt_net_vp" -> {
                    // When the stored IP is empty, step 4 is also recorded here, so the run does
                    // not depend on the separate nnt_creet event.
                    progressSteps += "3"
                    PtnNetHelper.configStore?.run {
                        if (this.ip().isEmpty()) {
                            progressSteps += "4"
                        }
                    }

                }

                "nnt_creet" -> {
                    progressSteps += "4"
                }

                "nnt_ct" -> {
                    // The timeout is seconds multiplied by 1000. For example, 8.5 seconds gives
                    // 8500 ms for the ad helper and the main animator and 4250 ms for the second
                    // animator, and a missing config falls back to 10 seconds (10000 and 5000 ms).
                    progressSteps += "2"

                    val admob = AppApplication.admobHelper.value
                    PtnAdmobHelper.timeoutMillis =
                        ((PtnNetHelper.configStore?.timeoutSeconds()
                                ?: 10f) * 1000).toLong()
                    // Touching the animators here creates them lazily if they do not exist yet,
                    // which also reads the same timeout; failures are ignored.
                    try {
                        progressAnimator.duration =
                            ((PtnNetHelper.configStore?.timeoutSeconds() ?: 10f) * 1000).toLong()
                        secondProgressAnimator.duration =
                            ((PtnNetHelper.configStore?.timeoutSeconds() ?: 10f) * 1000).toLong() / 2
                    } catch (e: Exception) {
                    }

                }
            }
            updateProgress()

            AppLog.log("${event?.name.toString()} | $progressSteps", null)
        }
    }

    /**
     * Holds readiness markers: "1" is added when the open ad listener reports 2, and "2" when the
     * interstitial loads. Only contains() is used, so repeated markers do no harm.
     */
    private var adLoadState = ""

    /**
     * Created lazily on first access. It counts from 0 to 100 over the configured timeout, and its
     * updates go to StartProgressListener with index 0.
     */
    val progressAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 100).apply {
            duration = ((PtnNetHelper.configStore?.timeoutSeconds() ?: 10f) * 1000).toLong()
            addUpdateListener(StartProgressListener(this@FragmentStart, 0))
        }
    }


    /**
     * Runs over half of the main animator's duration and reports to StartProgressListener with
     * index 1.
     */
    val secondProgressAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 100).apply {
            duration =
                ((PtnNetHelper.configStore?.timeoutSeconds() ?: 10f) * 1000).toLong() / 2
            addUpdateListener(StartProgressListener(this@FragmentStart, 1))
        }
    }

    /**
     * Digits mean: 1 country checked, 2 config with timeout received, 3 server list received, 4
     * stage four done, 5 an ad is on screen, 6 an ad was closed. Order and duplicates do not
     * matter, because only contains() is checked.
     */
    private var progressSteps = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 复用已有视图前先把旧的根布局从父容器中移除
        if (binding != null) {
            // Detaches any earlier root from its parent. A new layout is still inflated below, and
            // the binding is overwritten with it.
            try {
                val parent: ViewParent? = binding?.root?.parent
                (parent as? ViewGroup)?.removeView(binding?.root)
            } catch (e: Exception) {
            }
        }
        val view = layoutInflater.inflate(R.layout.fg_start, container, false)
        // Builds the same style of error a generated view binding throws, naming the missing
        // resource ID.
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )
        val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close)
            ?: throw missingView(R.id.close)
        val privacyBtn = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_btn)
            ?: throw missingView(R.id.privacy_btn)
        val privacyContent = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_content)
            ?: throw missingView(R.id.privacy_content)
        val privacyContent2 =
            ViewBindings.findChildViewById<TextView>(view, R.id.privacy_content_2)
                ?: throw missingView(R.id.privacy_content_2)
        val privacyLayout =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.privacy_layout)
                ?: throw missingView(R.id.privacy_layout)
        val startLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.start_layout)
            ?: throw missingView(R.id.start_layout)
        val startPb = ViewBindings.findChildViewById<ProgressBar>(view, R.id.start_pb)
            ?: throw missingView(R.id.start_pb)
        // The layout's root must be a FrameLayout; any other root type fails this cast.
        val root = view as FrameLayout
        binding = FragmentStartBinding(
            root,
            close,
            privacyBtn,
            privacyContent,
            privacyContent2,
            privacyLayout,
            startLayout,
            startPb
        )
        return root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeForever is not tied to the view lifecycle, so onDestroyView must remove this
        // observer or events would keep reaching a destroyed view.
        PtnNetEventLiveData.observeForever(this)

        // 首次启动
        if (fromSource.isNullOrEmpty()) {
            // The country, config and server list requests are started only on a first launch.
            // Their results come back later as events in onChanged.
            PtnNetHelper.detectCountry(requireContext())

            PtnNetHelper.refreshGlobalConfig(requireContext())
            PtnNetHelper.refreshVpnList(requireContext())
        } else {
            // A non-empty source skips all network stages, so steps 1 to 4 are marked done at once
            // and only an ad close (6) is still needed to finish.
            progressSteps += "1234"
        }

        if (context != null) {
            binding?.run {
                // After consent, progress starts at once. Without consent, the progress layout
                // keeps its layout-defined visibility, so both ad show methods return early until
                // it becomes visible.
                if (prefs.getBoolean("hasAgreePrivacy", false)) {
                    startLayout.visibility = View.VISIBLE
                    privacyLayout.visibility = View.GONE
                    startProgressAnimators()
                } else {
                    val fullText = getString(R.string.start_privacy_2)
                    val privacy = getString(R.string.privacy_policy)
                    // The policy text must occur in the full text. If it does not, indexOf gives
                    // -1 and setSpan rejects the negative range.
                    val startIndex = fullText.indexOf(privacy)

                    val sp = SpannableStringBuilder(fullText)
                    val policyClickSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // If no activity can open the link, startActivity throws and the
                            // in-app privacy fragment is launched instead.
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://policy.example/privacy-policy.html"
                                    )
                                )
                                startActivity(intent)
                                PtnEventTrack.trackEvent(requireContext(), "rara_privacy", null)
                            } catch (e: Exception) {
                                AppFragment.launch(
                                    requireContext(),
                                    AppFragment.FRAGMENT_PRIVACY,
                                    null
                                )
                            }
                        }
                    }
                    sp.setSpan(
                        ForegroundColorSpan(Color.parseColor("#ffffff")),
                        startIndex,
                        startIndex + privacy.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    sp.setSpan(
                        policyClickSpan,
                        startIndex,
                        startIndex + privacy.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // Without LinkMovementMethod, the TextView would not send touches to the
                    // ClickableSpan.
                    privacyContent.movementMethod = LinkMovementMethod.getInstance()
                    privacyContent.text = sp
                    privacyBtn.setOnClickListener(SpeedTestClickListener(this@FragmentStart, this, 3))

                    close.setOnClickListener(MultiClickListener(this@FragmentStart, 7))
                }
            }
        }
        val ctx = requireContext()

        val initCallback = object : InitCallback {
            override fun onSuccess() {
                // Runs on a new main-thread scope that is not tied to the fragment. If the
                // fragment is detached by then, requireContext throws and the exception is
                // swallowed.
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    try {

                        Log.i("app_loaded", "to load ad")
                        val context = requireContext()
                        AppAdHelper.loadInterstitial(context, object : InterstitialCallback {
                            override fun onAdLoaded(placement: String) {
                                // Marks the interstitial as ready before trying to show it;
                                // showInterAd returns early unless this marker is present.
                                adLoadState += "2"
                                showInterAd()
                                Log.i("app_loaded", "inter loaded")
                            }

                            override fun onAdFailed(placement: String) {
                                Log.i("app_loaded", "inter error")
                            }

                            override fun onAdStatus(status: String, isSuccess: Boolean) {
                            }

                            override fun onAdShown(placement: String) {
                            }

                            override fun onAdDismissed(placement: String) {
                            }

                            override fun onAdClosed(placement: String) {
                            }
                        })

                        // The open ad is requested after the interstitial load has started,
                        // without waiting for its result; the two then compete through
                        // openAdShown.
                        FragmentStart.loadOpenAd(this@FragmentStart)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        val context = ctx.applicationContext
        // 当前 Provider 不是 admob 时切换为 admob
        val admob = AppApplication.admobHelper.value
        // The SDK is initialized only after the admob helper has become the current provider, so
        // later AdManager.getCurrentProvider() calls return it.
        if (AdManager.getCurrentProvider() == null || AdManager.getCurrentProvider()
                ?.tag() != "admob"
        ) {
            AdManager.setCurrentProvider(admob)
        }

        // 初始化广告 SDK
        admob.initialize(context, false, initCallback)
    }

    /**
     * updateProgress runs first, so steps that already arrived are applied before the animators
     * start.
     */
    fun startProgressAnimators() {
        updateProgress()
        PtnEventTrack.trackEvent(requireContext(), "rara_start", null)
        progressAnimator.start()
        secondProgressAnimator.start()
    }

    /**
     * 根据 progressSteps 中已完成的步骤暂停、结束或继续进度动画
     */
    fun updateProgress() {
        // Checks run in priority order: an ad on screen pauses progress even if every stage is
        // complete.
        AppLog.log(progressSteps)

        // 有广告正在展示时暂停进度
        if (progressSteps.contains("5")) {
            secondProgressAnimator.pause()
            progressAnimator.pause()
        } else if (progressSteps.contains("1") && progressSteps.contains("2") && progressSteps.contains(
                "3"
            ) && progressSteps.contains("4") && progressSteps.contains("6")
        ) {

            // This needs 6, so the activity is only finished after an ad close or a fallback call
            // to onAdClosed. For example, "12346" finishes, while "1234" keeps animating.
            AppLog.log("check api all complete")
            progressAnimator.cancel()
            secondProgressAnimator.cancel()
            finishStartActivity()
        } else {
            // Progress resumes only after a pause, for example when 5 has been replaced by 6 but
            // some stages are still missing.
            if (progressAnimator.isPaused) {
                progressAnimator.resume()
            }
            if (secondProgressAnimator.isPaused) {
                secondProgressAnimator.resume()
            }
        }

    }

    fun finishStartActivity() {
        try {
            // overridePendingTransition(0, 0) after finish removes the exit animation. Failures
            // are swallowed.
            this@FragmentStart.activity?.finish()
            this@FragmentStart.activity?.overridePendingTransition(0, 0)
        } catch (ignore: Exception) {
        }
    }

    fun showOpenAd() {
        Log.i("app_loaded", "open  show")
        // Guards run in this order: progress screen visible, no ad shown yet, and open ad marked
        // ready with "1".
        if (binding?.startLayout?.visibility != View.VISIBLE) return
        Log.i("app_loaded", "open  show 1")
        if (openAdShown) return
        Log.i("app_loaded", "open  show 2")

        if (adLoadState.contains("1")) {
            Log.i("app_loaded", "open  show 3")

            // Set before any show attempt, so repeat calls, showInterAd and the load retry all
            // stop even if this show later fails.
            openAdShown = true
            val context = requireActivity()
            val openAdCallback = object : OpenAdCallback {
                override fun onAdImpression() {
                    progressSteps += "5"
                    updateProgress()
                }

                // Removes every 5 and adds 6, which lets updateProgress finish once stages 1 to 4
                // are present. The fallback paths below call this directly to move on without an
                // ad.
                override fun onAdClosed() {
                    progressSteps = progressSteps.replace("5", "")
                    progressSteps += "6"
                    updateProgress()
                }

                override fun onAdFailed() {

                }
            }

            try {
                // Builds the shared Room database on first use. Main-thread queries are allowed
                // because findByPlace runs synchronously here on the main thread.
                if (DatabaseHolder.getDatabase() == null) {
                    val db = Room.databaseBuilder(
                        context.getApplicationContext(),
                        PtnDatabase::class.java, "net2__"
                    )
                    db.allowMainThreadQueries()
                    DatabaseHolder.setDatabase(db.build())
                }
                val record = DatabaseHolder.getDatabase()!!.ptnDao().findByPlace("open_rara")
                // With no stored placement, the open ad unit ID from resources is shown through
                // the current provider.
                if (record.isEmpty()) {
                    var openAdUnitId = context.getString(R.string.admob_test_ad_open)
                    AdManager.getCurrentProvider()
                        ?.showOpenAd(context, openAdUnitId, openAdCallback)
                } else if (!context.isFinishing && !context.isDestroyed) {
                    // 只展示第一条已启用且属于当前平台的开屏广告配置
                    if (record.size > 0) {
                        try {
                            // Only the first record is considered. When its unit is empty or
                            // disabled, the method returns at the next return without calling
                            // onAdClosed; one for another platform falls through to it.
                            val first = record[0]
                            val unitId = first.id
                            if (unitId.length > 0 && first.enable) {
                                if (first.source == AdManager.platformName()) {
                                    AppLog.log(first.toString())
                                    // The mutable flag, the record list and the start index 0 are
                                    // handed to OpenAdShowCallback, which wraps openAdCallback.
                                    val shown = Ref.BooleanRef()
                                    AdManager.showOpenAd(
                                        context,
                                        unitId,
                                        OpenAdShowCallback(shown, openAdCallback, record, 0, context)
                                    )
                                    return
                                }
                            }
                            if (unitId.isEmpty() || !first.enable) return
                        } catch (ignored: Exception) {
                        }
                    }
                    // Reached when the first record belongs to another platform, or when an
                    // exception was swallowed above. It records step 6 so startup can finish.
                    openAdCallback.onAdClosed()
                }
            } catch (ignored: Exception) {
                // Any failure, such as a database error, counts as a closed ad so progress is not
                // left waiting.
                openAdCallback.onAdClosed()
            }
        }

    }


    fun showInterAd() {
        // The default is true, so the interstitial is skipped unless the "utm_medium" preferences
        // hold isOrganic set to false.
        if (requireContext().getSharedPreferences("utm_medium", Context.MODE_PRIVATE)
                .getBoolean("isOrganic", true)
        ) return

        Log.i("app_loaded", "show inter")

        if (binding?.startLayout?.visibility != View.VISIBLE) return
        Log.i("app_loaded", "show inter 1")

        if (openAdShown) return
        Log.i("app_loaded", "show inter 2")

        if (adLoadState.contains("2")) {
            Log.i("app_loaded", "show inter 3")

            // Like the open ad path, this blocks the other ad and the open ad retries before the
            // show result is known.
            openAdShown = true
            val context = requireActivity()
            val adLoadCallback = object : InterstitialCallback {

                override fun onAdLoaded(s: String) {
                }

                override fun onAdFailed(s: String) {
                }

                override fun onAdStatus(s: String, isSuccess: Boolean) {
                    if (isSuccess) {
                        openAdShown = true
                    }
                }

                // Uses the same step markers as the open ad: showing adds 5, which pauses
                // progress, and closing replaces 5 with 6.
                override fun onAdShown(s: String) {
                    progressSteps += "5"
                    updateProgress()
                }

                override fun onAdClosed(placement: String) {
                    progressSteps = progressSteps.replace("5", "")
                    progressSteps += "6"
                    updateProgress()
                }
            }

            AppAdHelper.showInterstitial(context, adLoadCallback)
        }
    }


    companion object {
        const val INIT_VALUE = 0

        /**
         * Reads the same "open_rara" records as showOpenAd and loads the ad through the provider
         * or AppAdHelper. The listener then marks readiness or schedules a retry.
         */
        fun loadOpenAd(fragmentStart: FragmentStart) {
            if (fragmentStart.isDetached) return
            val context = fragmentStart.requireActivity()

            // Only the values 2 and 1 change anything; any other value is only logged.
            val failListener: (i: Int) -> Unit = { i ->
                Log.i("app_loaded", "open  loaded ${i}")
                if (i == 2) {
                    // Marks the open ad as ready and tries to show it at once. showOpenAd still
                    // checks visibility and openAdShown.
                    fragmentStart.adLoadState += "1"
                    fragmentStart.showOpenAd()
                }
                if (i == 1) {
                    // 加载失败时等待 3 秒后重试
                    fragmentStart.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            try {
                                delay(3000)
                            } catch (ignored: Exception) {
                            }
                        }
                        try {
                            if (!fragmentStart.openAdShown && !fragmentStart.isDetached && !fragmentStart.requireActivity().isFinishing) {
                                loadOpenAd(fragmentStart)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }

            }
            try {
                if (DatabaseHolder.getDatabase() == null) {
                    val db = Room.databaseBuilder(
                        context.getApplicationContext(),
                        PtnDatabase::class.java, "net2__"
                    )
                    db.allowMainThreadQueries()
                    DatabaseHolder.setDatabase(db.build())
                }
                val record =
                    DatabaseHolder.getDatabase()!!.ptnDao().findByPlace("open_rara")
                // With no stored placement, the resource unit ID is preloaded. Otherwise loading
                // starts at the first record (index 0).
                if (record.isEmpty()) {
                    var openAdUnitId = context.getString(R.string.admob_test_ad_open)
                    AdManager.getCurrentProvider()?.preloadOpenAd(context, openAdUnitId, failListener)
                } else {
                    AppAdHelper.loadOpenAdAt(record, 0, context, failListener)

                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must match the observeForever call in onViewCreated; after this, onChanged no longer
        // runs for this fragment.
        PtnNetEventLiveData.removeObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // Applies any steps that arrived while the fragment was paused. This can resume, pause or
        // finish the startup screen on return.
        updateProgress()
    }

}
