/*
 * Shows the result of a speed test. It reads a speed figure from the fragment arguments, builds a
 * view binding by hand from the inflated layout, and labels the speed with a quality tier.
 * onCreateView must succeed before onViewCreated does anything, because setup is skipped while
 * binding is null. Clicks on the back, connect and check views go to SpeedResultClickListener with
 * codes 0, 1 and 2. A banner is placed in the ad container, and a delayed task is posted on the
 * root view.
 */
package com.n.d.e.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.fastproxyvpn.speedgoodnice.R
import databinding.FragmentSpeedResultBinding
import com.n.d.e.utils.AppAdHelper
import ui.setStatusBarColorRes
import com.test.fengchinetad.AppFFragment
import app.qr.SpeedResultClickListener

class FragmentSpeedResult() : AppFFragment("r"){
    companion object {
        const val defaultIndex= 0
    }


    /**
     * Read once, on first access. Bundle.getInt already returns 0 for a missing key, so the elvis
     * only covers a null arguments bundle; either way the speed is 0.
     */
    private val speedNum: Int by lazy {
        arguments?.getInt("speed_number")?: 0
    }

    /**
     * Kept between onCreateView calls so an earlier root can be detached from its parent. It is
     * null until the first inflation in which every view is found.
     */
    private var binding: FragmentSpeedResultBinding? = null


    /**
     * Each lookup sets id before it searches, so when a view is absent the exception names the
     * first missing one. The binding is assigned only when all nine views are found, checked in a
     * fixed order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding?.let {
            // Detach the previous root before a new one is inflated
            try {
                // Any exception while removing the old root is swallowed, so a new layout is still
                // inflated.
                val parent = binding?.root?.parent
                if (parent is ViewGroup){
                    parent.removeView(binding?.root)
                }
            } catch (exception: Exception) {

            }
        }

        // Bind the layout's views; a missing one is reported by its resource name
        val view = layoutInflater.inflate(R.layout.fg_speed_result, container, false)
        var id = R.id.check_net_status
        val checkNetStatus = ViewBindings.findChildViewById<FrameLayout>(view, id)
        if (checkNetStatus != null) {
            id = R.id.download_speed
            val downloadSpeed = ViewBindings.findChildViewById<TextView>(view, id)
            if (downloadSpeed != null) {
                id = R.id.layout_1
                val layout1 = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (layout1 != null) {
                    id = R.id.layout_2
                    val layout2 = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (layout2 != null) {
                        id = R.id.native_ad_container
                        val nativeAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
                        if (nativeAdContainer != null) {
                            id = R.id.nav_back
                            val navBack = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (navBack != null) {
                                id = R.id.net_delay
                                val netDelay = ViewBindings.findChildViewById<TextView>(view, id)
                                if (netDelay != null) {
                                    id = R.id.net_status
                                    val netStatus = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (netStatus != null) {
                                        id = R.id.vp_connect_now
                                        val vpConnectNow = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                        if (vpConnectNow != null) {
                                            // The cast requires the layout's root to be a
                                            // FrameLayout; any other root type throws
                                            // ClassCastException here.
                                            val root = view as FrameLayout
                                            binding = FragmentSpeedResultBinding(
                                                root, checkNetStatus, downloadSpeed, layout1, layout2,
                                                nativeAdContainer, navBack, netDelay, netStatus, vpConnectNow
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still holds that resource. For example,
        // if layout_2 is absent, the message names layout_2, because the checks before it passed.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an attached context, no text, listeners, banner or delayed task are set up.
        if (context==null){
            return
        }

        binding?.let { binding->
            binding.navBack.setOnClickListener(SpeedResultClickListener(this, 0))
            // A speed of 1500 is shown as 1500KB/S.
            binding.downloadSpeed.text = "${speedNum}KB/S"

            // Tiers by speed: above 2000 gives 4K/Best, 301 to 800 gives SD/Good, and 300 or less
            // (including the default 0) gives HD/Poor. Only 801 to 2000 reaches the last branch,
            // so 1500 shows 1080DP/Best.
            if (speedNum > 2000) {
                binding.netStatus.text = "4K"
                binding.netDelay.text = "Best"
            } else if (speedNum in 301..800) {
                binding.netStatus.text = "SD"
                binding.netDelay.text = "Good"
            } else if (speedNum <= 300) {
                binding.netStatus.text = "HD"
                binding.netDelay.text = "Poor"
            } else {
                binding.netStatus.text = "1080DP"
                binding.netDelay.text = "Best"
            }

            //  设置广告
            AppAdHelper.showBanner(requireActivity(),  binding.nativeAdContainer, "\u3010collapsible\u3011")
            binding.vpConnectNow.setOnClickListener(SpeedResultClickListener(this, 1))

            binding.checkNetStatus.setOnClickListener(SpeedResultClickListener(this, 2))
            requireActivity().setStatusBarColorRes(R.color.booster_bar_color)
            // Posted last, after the labels, listeners and banner are set, so the task runs 500 ms
            // later against a fully prepared view.
            binding.root.postDelayed(FragmentTaskRunnable(this, binding, 1), 500)
        }
    }
}
