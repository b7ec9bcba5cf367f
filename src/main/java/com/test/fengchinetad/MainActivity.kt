/*
 * MainActivity hosts the main screen and acts as a catch-all LiveData observer that turns incoming
 * events into navigation and interstitial ads. onChanged sorts each value by type: a NetEvent can
 * switch the pager or finish the activity, and a TypedPayload can show an interstitial or relaunch
 * the start fragment. Ads go through a fallback chain: AppAdHelper is tried first, and on failure
 * showInterAd reads ad entries from a Room database or uses a test placement. A pending target
 * Intent is started once an ad closes or fails. Handler message 0 is queued three seconds after
 * each resume and removed on stop and finish.
 */
package com.test.fengchinetad

import callbacks.InterstitialCallback
import ads.AdManager
import ads.TypedPayload
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.a.ad.PtnAdEventLiveData
import com.a.ana.PtnEventTrack
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.fragment.FragmentTool
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.db.PtnDatabase
import app.config.DatabaseHolder
import databinding.ActivityMainBinding
import databinding.PopExitBinding
import network.NetEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import config.AppConfig
import app.promo.NoOpClickListener
import logging.LogHelper
import ui.DialogClickListener
import ui.MainHandlerCallback

/**
 * Implements Observer<Any?> so the activity can pass itself to observeForever and receive payloads
 * of any type in onChanged.
 */
class MainActivity : BaseActivity(), Observer<Any?> {

    /**
     * Created on first use; only the "hasAgreePrivacy" flag is read, in the app_life_start branch.
     */
    private val sp by lazy {
        AppConfig(this)
    }
    /**
     * Inflated with no parent and made the content view in onCreate; left public so
     * TabItemClickListener can drive the pager.
     */
    val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Reset to false in onCreate and finish; it must be true for app_life_start to relaunch the
     * start fragment.
     */
    @JvmField
    var appStarted = false

    /**
     * Binds pop_exit by hand, checking ad_container, cancel, content and quit in that order. If
     * cancel is absent, for example, missingId has just become R.id.cancel, so the exception names
     * that resource.
     */
    private val exitBinding by lazy {
        val view = layoutInflater.inflate(R.layout.pop_exit, null, false)
        // Id of the first required child that could not be found
        var missingId = R.id.ad_container
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.ad_container)
        if (adContainer != null) {
            missingId = R.id.cancel
            val cancel = ViewBindings.findChildViewById<TextView>(view, R.id.cancel)
            if (cancel != null) {
                missingId = R.id.content
                val content = ViewBindings.findChildViewById<LinearLayout>(view, R.id.content)
                if (content != null) {
                    missingId = R.id.quit
                    val quit = ViewBindings.findChildViewById<TextView>(view, R.id.quit)
                    if (quit != null) {
                        // The root is passed twice, once as the binding root and once as popRoot.
                        val root = view as FrameLayout
                        return@lazy PopExitBinding(root, adContainer, cancel, content, quit, root)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Built on the first back press and reused afterwards.
     */
    private val exitPop by lazy {
        exitBinding.run {
            // MATCH_PARENT for both sizes makes the popup cover the window, and true makes it
            // focusable.
            PopupWindow(popRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
                // The backdrop and cancel report codes 0 and 1 with the popup, and quit reports
                // code 2 with the activity. A listener on content consumes taps inside the panel
                // so they do not fall through to the backdrop.
                popRoot.setOnClickListener(DialogClickListener(this, 0))
                content.setOnClickListener(NoOpClickListener.INSTANCE)
                cancel.setOnClickListener(DialogClickListener(this, 1))
                quit.setOnClickListener(DialogClickListener(this@MainActivity, 2))
            }
        }
    }

    /**
     * Starts target exactly once per ad attempt, either right away when the ad fails or after it
     * closes; targets that are not an Intent, including null, are ignored.
     */
    private inner class IntentAdCallback(
        private val target: Any?,
        private val activity: MainActivity,
    ) : InterstitialCallback {
        /**
         * A successful result starts nothing here; navigation waits for onClosed.
         */
        override fun onResult(placement: String, success: Boolean) {
            if (!success && target is Intent) {
                activity.startActivity(target)
            }
        }

        override fun onLoaded(placement: String) {}

        override fun onShown(placement: String) {}

        override fun onClicked(placement: String) {}

        override fun onImpression(placement: String) {}

        override fun onClosed(placement: String) {
            if (target is Intent) {
                activity.startActivity(target)
            }
        }
    }

    @delegate:SuppressLint("HandlerLeak")
    val checkMainShownHandler by lazy {
        Handler(Looper.getMainLooper(), MainHandlerCallback(this))
    }

    override fun onChanged(value: Any?) {
        // Values arriving while finishing or destroyed, and null values, are dropped; any
        // exception below is swallowed.
        if (!isFinishing && !isDestroyed && value != null) {
            try {
                if (value is NetEvent) {
                    // Runs in lifecycleScope, so pending work is cancelled once the activity is
                    // destroyed.
                    lifecycleScope.launch(Dispatchers.Main) {
                        val action = value.action
                        LogHelper.log(action)
                        // "nnt_ct" matches but does nothing; actions that match no branch are
                        // ignored.
                        when (action) {
                            "nnt_ct" -> {
                            }

                            "link_vp_from_booster" -> {
                                try {
                                    // Jumps to the first page without animation; a failure here is
                                    // ignored.
                                    binding.viewPager.setCurrentItem(0, false)
                                } catch (e: Exception) {
                                }
                            }

                            "privacy_not_agree" -> finish()
                        }
                    }
                } else if (value is TypedPayload) {
                    LogHelper.log(value.type.toString(), "p_ad_l")
                    when (value.type) {
                        "show_inter_enter" -> {
                            // The target can be any object; only an Intent leads to navigation.
                            val target = value.params["default"]
                            // If this ad fails, showInterAd gets the same target. For example, if
                            // both ads fail, IntentAdCallback.onResult starts the Intent once.
                            AppAdHelper.showInterstitial(this, object : InterstitialCallback {
                                override fun onResult(placement: String, success: Boolean) {
                                    if (!success) {
                                        showInterAd(target)
                                    }
                                }

                                override fun onLoaded(placement: String) {}

                                override fun onShown(placement: String) {}

                                override fun onClicked(placement: String) {}

                                override fun onImpression(placement: String) {}

                                override fun onClosed(placement: String) {
                                    if (target is Intent) {
                                        startActivity(target)
                                    }
                                }
                            })
                        }

                        "show_inter" -> {
                            // Same fallback as above, but with no target to open afterwards.
                            AppAdHelper.showInterstitial(this, object : InterstitialCallback {
                                override fun onResult(placement: String, success: Boolean) {
                                    if (!success) {
                                        showInterAd(null)
                                    }
                                }

                                override fun onLoaded(placement: String) {}

                                override fun onShown(placement: String) {}

                                override fun onClicked(placement: String) {}

                                override fun onImpression(placement: String) {}

                                override fun onClosed(placement: String) {}
                            })
                        }

                        "app_life_start" -> {
                            // The start fragment is relaunched with from=out and no animation, and
                            // only once privacy has been agreed.
                            if (appStarted && sp.getBoolean("hasAgreePrivacy", false)) {
                                val bundle = Bundle()
                                bundle.putString("from", "out")
                                bundle.putBoolean("anim", false)
                                AppFragment.launch(this, AppFragment.FRAGMENT_START, bundle)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * componentName： 目标Activity
     */
    fun showInterAd(componentName: Any?) {
        // Although the parameter is documented as an Activity, it is stored untyped;
        // IntentAdCallback acts on it only when it is an Intent.
        val callback = IntentAdCallback(componentName, this)
        // Build the database on first use; the query below runs on the main thread
        if (DatabaseHolder.database == null) {
            // Kept in DatabaseHolder, so later calls reuse the same database instance.
            val builder = Room.databaseBuilder(applicationContext, PtnDatabase::class.java, "net2__")
            builder.allowMainThreadQueries()
            DatabaseHolder.database = builder.build()
        }
        val database = DatabaseHolder.database!!
        // With no "int" entries the test AdMob interstitial from resources is shown; otherwise the
        // list is handed to AppAdHelper starting at index 0.
        val list = database.ptnDao().findByType("int")
        if (list.isEmpty()) {
            AdManager.showInterstitial(this, getString(R.string.admob_test_ad_inter), callback = callback)
        } else {
            AppAdHelper.showInterstitialAt(list, 0, this, callback)
        }
    }

    /**
     * Cancels the pending check message and clears appStarted before the activity goes away.
     */
    override fun finish() {
        checkMainShownHandler.removeMessages(0)
        appStarted = false
        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Routes back through the dispatcher so the callback registered in onCreate opens the exit
        // popup.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start fragment is launched before the content view is set, with no arguments.
        AppFragment.launch(this, AppFragment.FRAGMENT_START, null)
        try {
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
        }
        appStarted = false
        setContentView(binding.root)
        // Tab setup is deferred by one second after layout.
        binding.root.postDelayed(SetupTabsRunnable(this), 1000L)
        PtnEventTrack.trackEvent(
            this,
            "app_launch",
            null
        )
        // observeForever is not bound to the lifecycle, so the removal in onDestroy is what
        // releases the activity.
        PtnAdEventLiveData.observeForever(this)
        // Back on the main screen asks before leaving, through the exit popup.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = exitPop.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        PtnNetEventLiveData.removeObserver(this)
        PtnAdEventLiveData.removeObserver(this)
        FragmentTool.showPrompt=true
    }

    override fun onResume() {
        super.onResume()
        // The message fires only if the activity stays visible for 3 s, because onStop and finish
        // remove it.
        checkMainShownHandler.sendEmptyMessageDelayed(0, 3000)
    }

    override fun onStop() {
        super.onStop()
        checkMainShownHandler.removeMessages(0)
    }
}
