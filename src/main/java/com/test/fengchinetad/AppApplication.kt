/*
 * Starts the app process: sets up the VPN helper and its listeners, schedules a delayed background
 * load of credentials, profile and country block lists, and then, in the main process only, sets
 * up event tracking, networking, lifecycle observers and the install-referrer connection.
 * Secondary processes stop after giving WebView its own data directory. A process-wide lifecycle
 * observer and the MainActivity destroy callback keep inBackground up to date, and the observer
 * turns foreground and background moves into ad events.
 */
package com.test.fengchinetad

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.a.ad.PtnAdEventLiveData
import com.a.ad.admob.PtnAdmobHelper
import com.a.ad.facebook.FacebookLogger
import com.a.ana.PtnEventTrack
import com.android.installreferrer.api.InstallReferrerClient
import com.fastproxyvpn.speedgoodnice.R
import com.library.vpncore.VpnHelper
import com.library.vpncore.impl.DefaultNotificationFactory
import com.test.fc_net.PtnNetHelper
import com.test.fc_vp.PtnNiceVpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogHelper
import ui.InstallReferrerListener
import com.library.vpncore.VpListenerHub
import sdk.VpnSdk
import java.io.File

class AppApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * True from the moment the process goes to the background until the next resume or the
     * destruction of MainActivity; onStart reads it to tell a return from the background apart
     * from a first start.
     */
    var inBackground = false

    companion object {
        /**
         * Built on first read and reused after that. The 12000 ms timeout is assigned at that same
         * moment, so it is not set until something reads admobHelper.value.
         */
        val admobHelper: Lazy<PtnAdmobHelper> = lazy {
            val admobHelper = PtnAdmobHelper()
            PtnAdmobHelper.timeoutMillis = 12000L
            admobHelper
        }
    }

    override fun onCreate() {
        super.onCreate()
        PtnNetHelper.detectCountry(this)
        DefaultNotificationFactory.smallIcon = R.drawable.notify_logo
        VpnSdk.launchActivity = MainActivity::class.java
        PtnNiceVpHelper.vpnHelper = VpnHelper(this)
        try {
            // re-register so each listener is attached only once
            val stateListener = PtnNiceVpHelper.internalVPNStatesListener.value
            VpListenerHub.listeners.remove(stateListener)
            VpListenerHub.listeners.add(stateListener)
            // Sends the current state at once, so the listener does not wait for the next change;
            // any exception in this block is dropped and startup goes on.
            stateListener.onStateChanged(VpListenerHub.currentState())
            val eventListener = PtnNiceVpHelper.internalEventListener.value
            VpListenerHub.callbacks.remove(eventListener)
            VpListenerHub.callbacks.add(eventListener)
        } catch (_: Exception) {
        }
        // Runs on the IO dispatcher in a scope tied to no lifecycle, so it also runs in secondary
        // processes, which return further down.
        CoroutineScope(Dispatchers.IO).launch {
            initNiceVp()
        }
        try {
            val pid = Process.myPid()
            //pid、process name
            var processName = ""
            val activityManager =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // If no entry matches the pid, processName stays empty, which differs from
            // packageName, so the process counts as secondary. If the lookup throws, the outer
            // catch lets startup go on as the main process.
            for (process in activityManager.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                }
            }
            if (processName != packageName) {
                try {
                    if (Build.VERSION.SDK_INT >= 28) {
                        // From API 28, WebView cannot share one data directory across processes,
                        // so each secondary process gets a suffix from its own name.
                        WebView.setDataDirectorySuffix(processName)
                    }
                } catch (e: Exception) {
                }
                // Secondary processes skip everything below: tracking, lifecycle observers and
                // install-referrer setup.
                return
            }
        } catch (e: Exception) {
        }
        PtnEventTrack.init(this, FacebookLogger())
        PtnNetHelper.ensureInitialized(this)
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationLifecycle)
        try {
            // The client is built only when null, and its results go to InstallReferrerListener; a
            // failure to build or connect is dropped.
            if (installReferrerClient == null) {
                installReferrerClient = InstallReferrerClient.newBuilder(this@AppApplication).build()
            }
            installReferrerClient?.startConnection(InstallReferrerListener(this))
        } catch (e: Exception) {
        }
    }

    /**
     * Waits one second, then installs the credentials and the default profile when their files
     * exist in filesDir, and then applies the country block lists. A failure in the file step is
     * printed and does not stop the country step; a null config store or an empty country skips
     * that step.
     */
    private suspend fun initNiceVp() {
        delay(1000L)
        try {
            PtnNetHelper.ensureInitialized(this@AppApplication)
            val pair = PtnNetHelper.getStoredIds()
            val pem = "${filesDir.absolutePath}${File.separator}strongswan.pem"
            if (File(pem).exists()) {
                PtnNiceVpHelper.setCredentials(pair.first, pair.second, pem)
            }
            val vpn = "${filesDir.absolutePath}${File.separator}openvpn_default"
            if (File(vpn).exists()) {
                PtnNiceVpHelper.loadVpnProfile(vpn)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val configStore = PtnNetHelper.configStore
        configStore?.getCountry()?.let {
            if (it.isNotEmpty()) {
                PtnNiceVpHelper.applyRegionBlackList(applicationContext, it)
                // A missing value gives an empty string, which never matches a non-empty country,
                // so saveBlackList is skipped.
                val hideCountries = PtnNetHelper.configStore?.getString("hideVpcourntry", "")
                // Each country of the stored list is compared, ignoring case. With "us,ca",
                // both "US" and "ca" match.
                if (hideCountries?.split(",")?.any { c -> c.trim().equals(it, true) } == true) {
                    PtnNiceVpHelper.saveBlackList(applicationContext)
                }
            }
        }
    }

    var installReferrerClient: InstallReferrerClient? = null

    /**
     * On a return from the background, onStart still sees inBackground true and sends
     * app_life_start, then onResume clears it; a first start sends only app_life_resume.
     */
    private val applicationLifecycle: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                LogHelper.logInfo("onResume", null)
                if (inBackground) {
                    inBackground = false
                }
                PtnAdEventLiveData.sendEvent("app_life_resume")
            }

            override fun onPause(owner: LifecycleOwner) {
                LogHelper.logDebug("onPause")
            }

            override fun onStart(owner: LifecycleOwner) {
                LogHelper.logInfo("onStart", null)
                if (inBackground){
                    PtnAdEventLiveData.sendEvent("app_life_start")
                }

            }

            override fun onStop(owner: LifecycleOwner) {
                LogHelper.logDebug("onStop")
                inBackground = true
                PtnAdEventLiveData.sendEvent("app_life_onstop")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                LogHelper.logDebug("onDestroy")
                inBackground = false
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // After this, the next process start sends no app_life_start.
        if (activity is MainActivity) {
            inBackground = false
        }
    }

}
