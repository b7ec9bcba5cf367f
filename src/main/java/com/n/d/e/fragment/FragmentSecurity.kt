/*
 * Runs a security-check screen: onCreateView builds a FragmentSecurityBinding from the fg_security
 * layout, and onViewCreated starts the Lottie animation, fills in the network type, a signal
 * percentage, the Wi-Fi security type, the IP and the wlan0 MAC, and wires the buttons. When the
 * animation ends, showResultAd shows a banner in the native ad container, reveals the result
 * layout and sends a "show_inter" ad event, at most once per instance. From onViewCreated until
 * onDetach the fragment observes PtnNetEventLiveData, so a later IP lookup result can refresh the
 * IP text. isStartFragment reports true until the result layout becomes visible.
 */
package com.n.d.e.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.a.ad.PtnAdEventLiveData
import com.airbnb.lottie.LottieAnimationView
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.PtnNetHelper
import com.test.fengchinetad.AppFFragment
import databinding.FragmentSecurityBinding
import network.NetEvent
import app.qr.SecurityClickListener
import app.qr.VpnLinkClickListener
import app.qr.ViewRunnable
import kotlinx.coroutines.launch
import java.net.NetworkInterface
import java.util.Collections
import kotlin.random.Random

/**
 * 安全检查界面：播放检测动画，结束后显示网络信息、检测结果与原生广告
 */
class FragmentSecurity : AppFFragment("setting"), Observer<Any?> {

    companion object {
        /**
         * Passed to the SecurityClickListener on boostNow and to the delayed ViewRunnable;
         * navBack's listener gets 1 instead.
         */
        const val INITIAL_VALUE = 0
    }

    /**
     * Replaced on every onCreateView and read null-safely elsewhere, since it stays null when a
     * required view is missing.
     */
    var binding: FragmentSecurityBinding? = null
    /**
     * Set only after every step of showResultAd has succeeded, so a call that throws partway
     * leaves it false and a later call can retry.
     */
    var adShown = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // A binding left from an earlier view is detached from its parent first, so that old root
        // no longer sits in a container while a fresh one is inflated.
        val old = binding
        if (old != null) {
            try {
                val parent = old.root.parent
                if (parent is ViewGroup) parent.removeView(old.root)
            } catch (e: Exception) { /* no-op */ }
        }
        val root = layoutInflater.inflate(R.layout.fg_security, container, false)
        // 逐个查找子视图，缺失时抛出带资源名的异常
        var id = R.id.boost_now
        // Each lookup updates id before searching, so when one returns null the labelled run exits
        // and the throw below names the view that was missing, for example R.id.layout_2 if that
        // lookup fails.
        run missing@{
            val boostNow = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@missing
            id = R.id.ip_address
            val ipAddress = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.layout_1
            val layout1 = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@missing
            id = R.id.layout_2
            val layout2 = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@missing
            id = R.id.lottie_anim
            val lottieAnim = ViewBindings.findChildViewById<LottieAnimationView>(root, id) ?: return@missing
            id = R.id.mac_address
            val macAddress = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.native_ad_container
            val nativeAdContainer = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@missing
            id = R.id.nav_back
            val navBack = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@missing
            id = R.id.network_type
            val networkType = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.security
            val security = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            id = R.id.security_result_layout
            val securityResultLayout = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@missing
            id = R.id.signal_strength
            val signalStrength = ViewBindings.findChildViewById<TextView>(root, id) ?: return@missing
            // The binding requires a FrameLayout root; a root of any other type throws
            // ClassCastException here.
            val rootLayout = root as FrameLayout
            binding = FragmentSecurityBinding(
                rootLayout, boostNow, ipAddress, layout1, layout2, lottieAnim, macAddress,
                nativeAdContainer, navBack, networkType, security, securityResultLayout, signalStrength
            )
            return rootLayout
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the view is left unfilled and no listeners are attached.
        context ?: return
        val b = binding ?: return

        b.lottieAnim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Ending the animation is the trigger for showing the ad and the result layout.
                showResultAd()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        b.lottieAnim.playAnimation()

        b.securityResultLayout.setOnClickListener(VpnLinkClickListener.NOOP)

        // observeForever is not tied to the view lifecycle, so this registration lasts until
        // onDetach removes it.
        PtnNetEventLiveData.observeForever(this)

        val ip = PtnNetHelper.currentIp
        val netType = networkLabel(ip)
        // Random.nextInt excludes the upper bound, so the value is 95 to 98; a draw of 97 becomes
        // "97%".
        val sigStrength = "" + Random.nextInt(95, 99) + "%"

        var macAddr = ""
        try {
            // Only the interface named wlan0, matched case-insensitively, is used; without it, or
            // without a hardware address, the MAC text stays empty.
            val iface = Collections.list(NetworkInterface.getNetworkInterfaces())
                .find { it.name.equals("wlan0", ignoreCase = true) }
            iface?.hardwareAddress?.let { mac ->
                val sb = StringBuilder()
                // Each byte is written as two upper-case hex digits plus a colon, and the trailing
                // colon is then removed, so bytes 0x02 and 0x1A give "02:1A".
                for (bt in mac) sb.append(String.format("%02X:", bt))
                if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
                macAddr = sb.toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val secType = try {
            val wm = requireContext().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // API 31 起才能读取当前连接的安全类型，其余情况按 WPA2 显示
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Any security type not listed below maps to "WPA2", and so does any exception
                // thrown while reading the WifiManager.
                when (wm.connectionInfo.currentSecurityType) {
                    WifiInfo.SECURITY_TYPE_OPEN -> "OPEN"
                    WifiInfo.SECURITY_TYPE_EAP -> "EAP"
                    WifiInfo.SECURITY_TYPE_PSK -> "PSK"
                    WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT -> "EAP_WPA3_ENTERPRISE_192_BIT"
                    WifiInfo.SECURITY_TYPE_SAE -> "SAE"
                    WifiInfo.SECURITY_TYPE_OWE -> "OWE"
                    WifiInfo.SECURITY_TYPE_WAPI_PSK -> "WAPI_PSK"
                    WifiInfo.SECURITY_TYPE_WAPI_CERT -> "WAPI_CERT"
                    WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE -> "EAP_WPA3_ENTERPRISE"
                    WifiInfo.SECURITY_TYPE_PASSPOINT_R1_R2 -> "PASSPOINT_R1_R2"
                    WifiInfo.SECURITY_TYPE_PASSPOINT_R3 -> "PASSPOINT_R3"
                    WifiInfo.SECURITY_TYPE_WEP -> "WEP"
                    else -> "WPA2"
                }
            } else {
                "WPA2"
            }
        } catch (e: Exception) {
            "WPA2"
        }

        b.networkType.text = netType
        b.signalStrength.text = sigStrength
        b.security.text = secType
        b.ipAddress.text = ip
        b.macAddress.text = macAddr

        b.boostNow.setOnClickListener(SecurityClickListener(this, INITIAL_VALUE))
        b.navBack.setOnClickListener(SecurityClickListener(this, 1))
        // After 6000 ms a ViewRunnable built with this fragment and 0 runs on navBack's message
        // queue.
        b.navBack.postDelayed(ViewRunnable(this, INITIAL_VALUE), 6000)
    }

    /**
     * Returns "Wifi" or "Mobile network" for the first connected network of either kind in
     * allNetworks order; with no match, or when anything throws, it returns "No network".
     */
    private fun networkLabel(ip: String): String {
        try {
            if (ip.isEmpty()) {
                // When no IP is known yet, a lookup is started; onChanged updates the IP text once
                // an "nnt_pi_current" event arrives.
                PtnNetHelper.lookupIpInfo(requireContext(), "")
            }
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            for (nw in cm.allNetworks) {
                val info: NetworkInfo? = cm.getNetworkInfo(nw)
                if (info != null && info.type == ConnectivityManager.TYPE_WIFI && info.isConnected) return "Wifi"
                if (info != null && info.type == ConnectivityManager.TYPE_MOBILE && info.isConnected) return "Mobile network"
            }
        } catch (e: Exception) { /* no-op */ }
        return "No network"
    }

    override fun onChanged(t: Any?) {
        // Events still reach this observer after the view is gone, so a detached fragment ignores
        // them and the binding is read null-safely.
        if (isDetached) return
        // The text is set inside the fragment's lifecycle scope, and only the IP lookup result
        // ("nnt_pi_current") changes it.
        lifecycleScope.launch {
            if (t is NetEvent && t.type == "nnt_pi_current") {
                try {
                    binding?.ipAddress?.text = PtnNetHelper.currentIp
                } catch (e: Exception) { /* no-op */ }
            }
        }
    }

    override fun isStartFragment(): Boolean {
        val lay = binding?.securityResultLayout
        // Reports true while the binding is missing or the result layout is still hidden, and
        // false once showResultAd has made it visible.
        return lay == null || lay.visibility != View.VISIBLE
    }

    /** 动画结束后展示原生广告与检测结果，只执行一次 */
    fun showResultAd() {
        if (adShown) return
        if (isDetached) return
        try {
            // If showBanner throws, the result layout stays hidden, no "show_inter" event is sent
            // and adShown stays false.
            binding?.let { AppAdHelper.showBanner(requireActivity(), it.nativeAdContainer, "【collapsible】") }
            binding?.securityResultLayout?.visibility = View.VISIBLE
            PtnAdEventLiveData.sendEvent("show_inter")
            adShown = true
        } catch (e: Exception) { /* no-op */ }
    }

    override fun onDetach() {
        // Removing the observer here ends the forever registration made in onViewCreated; without
        // it events would keep reaching a detached fragment.
        PtnNetEventLiveData.removeObserver(this)
        super.onDetach()
    }
}
