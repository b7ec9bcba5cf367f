/*
 * Shows a tool screen with a connect button, a connecting animation, a settings icon, three tool
 * entries, a prompt overlay and a banner area, and keeps the button and animation in step with the
 * connection state. onCreateView inflates the layout and checks each required child before
 * building the binding. onViewCreated then wires the click listeners, registers this fragment with
 * PtnVpEventLiveData and VpListenerHub, and applies the current state at once. Events from both
 * sources, and onResume, all lead to updateConnectionView, which reads PtnNiceVpHelper.vpnState
 * rather than the event payload. onDetach removes both registrations.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.fastproxyvpn.speedgoodnice.R
import com.library.vpncore.base.VPN
import com.n.d.e.utils.AppAdHelper
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fc_vp.PtnVpEventLiveData
import com.test.fengchinetad.AppFFragment
import app.qr.MultiClickListener
import app.qr.ToolClickListener
import app.qr.VpnLinkClickListener
import databinding.FragmentToolBinding
import com.test.fc_vp.VpStateEvent
import com.library.vpncore.VpListenerHub
import kotlinx.coroutines.launch

/**
 * Acts as a LiveData observer and as both VPN listener types, but only onStateChanged and
 * onChanged do any work.
 */
class FragmentTool : AppFFragment("ftool"), Observer<Any?>, VPN.StateChangeListener, VPN.StateListener {

    /**
     * Stays null until onCreateView finds every required view. Nothing in this class clears it, so
     * a later onCreateView still sees the previous root.
     */
    private var binding: FragmentToolBinding? = null


    /**
     * Checks connected before connecting, so connected wins if both flags are set. Connected shows
     * the close image and hides the animation, connecting hides the button and plays the
     * animation, and any other state shows the open image. Without a binding it returns without
     * changing anything.
     */
    private fun updateConnectionView() {
        val vb = binding ?: return
        try{
        if (PtnNiceVpHelper.vpnState.isConnected) {
            vb.proxyAction.setImageResource(R.drawable.xxxhdpi_close)
            vb.proxyAction.visibility = View.VISIBLE
            binding?.linkingAnim?.pauseAnimation()
            binding?.linkingAnim?.visibility = View.GONE
        } else if (PtnNiceVpHelper.vpnState.isConnecting) {
            vb.proxyAction.visibility = View.GONE
            binding?.linkingAnim?.playAnimation()
            binding?.linkingAnim?.visibility = View.VISIBLE
        } else {
            vb.proxyAction.visibility = View.VISIBLE
            vb.proxyAction.setImageResource(R.drawable.xxxhdpi_opean)
            binding?.linkingAnim?.pauseAnimation()
            binding?.linkingAnim?.visibility = View.GONE
        }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A root created earlier may still be attached to its old parent
        binding?.let {
            try {
                if (binding?.root?.parent is ViewGroup) {
                    (binding?.root?.parent as ViewGroup).removeView(binding?.root)
                }
            } catch (e: Exception) {
            }
        }
        // It is inflated with attachToRoot false because the fragment host attaches the returned
        // root itself.
        val view = layoutInflater.inflate(R.layout.fg_tool, container, false)
        // Holds the ID being looked up at each step, so the exception names the first absent view.
        // For example, if proxy_action is missing, the value is still proxy_action when the chain
        // stops.
        var missingId = R.id.banner_container
        val bannerContainer = ViewBindings.findChildViewById<View>(view, R.id.banner_container) as FrameLayout?
        if (bannerContainer != null) {
            missingId = R.id.link_vpn_layout
            val linkVpnLayout = ViewBindings.findChildViewById<View>(view, R.id.link_vpn_layout) as LinearLayout?
            if (linkVpnLayout != null) {
                missingId = R.id.linking_anim
                val linkingAnim = ViewBindings.findChildViewById<View>(view, R.id.linking_anim) as LottieAnimationView?
                if (linkingAnim != null) {
                    missingId = R.id.proxy_action
                    val proxyAction = ViewBindings.findChildViewById<View>(view, R.id.proxy_action) as ImageView?
                    if (proxyAction != null) {
                        missingId = R.id.setting
                        val setting = ViewBindings.findChildViewById<View>(view, R.id.setting) as ImageView?
                        if (setting != null) {
                            missingId = R.id.tools_booster
                            val toolsBooster = ViewBindings.findChildViewById<View>(view, R.id.tools_booster) as LinearLayout?
                            if (toolsBooster != null) {
                                missingId = R.id.tools_security
                                val toolsSecurity = ViewBindings.findChildViewById<View>(view, R.id.tools_security) as LinearLayout?
                                if (toolsSecurity != null) {
                                    missingId = R.id.tools_speed
                                    val toolsSpeed = ViewBindings.findChildViewById<View>(view, R.id.tools_speed) as LinearLayout?
                                    if (toolsSpeed != null) {
                                        missingId = R.id.yindao_anim
                                        val yindaoAnim = ViewBindings.findChildViewById<View>(view, R.id.yindao_anim) as FrameLayout?
                                        if (yindaoAnim != null) {
                                            // The cast requires the layout's top-level view to be
                                            // a FrameLayout.
                                            val root = view as FrameLayout
                                            binding = FragmentToolBinding(
                                                root, bannerContainer, linkVpnLayout, linkingAnim, proxyAction,
                                                setting, toolsBooster, toolsSecurity, toolsSpeed, yindaoAnim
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
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The method stops before wiring anything if the fragment is not attached to a context, or
        // if onCreateView produced no binding.
        if (context == null) {
            return
        }
        val vb = binding ?: return
        vb.setting.setOnClickListener(ToolClickListener(this, 0))
        updateConnectionView()
        // observeForever is not bound to the lifecycle, so the observer stays registered until the
        // removeObserver call in onDetach.
        PtnVpEventLiveData.observeForever(this)

        vb.linkVpnLayout.setOnClickListener(VpnLinkClickListener.VP_LINK)
        vb.toolsSecurity.setOnClickListener(ToolClickListener(this, 1))
        vb.toolsBooster.setOnClickListener(ToolClickListener(this, 2))
        vb.toolsSpeed.setOnClickListener(ToolClickListener(this, 3))


        // The prompt overlay appears only while the shared flag is set and the connection is
        // neither connecting nor connected.
        if (showPrompt && !PtnNiceVpHelper.vpnState.isConnecting && !PtnNiceVpHelper.vpnState.isConnected) {
            vb.yindaoAnim.visibility = View.VISIBLE
            vb.yindaoAnim.setOnClickListener(MultiClickListener(vb, 8))
        } else {
            vb.yindaoAnim.visibility = View.GONE
        }

        // Registering first and then replaying VpListenerHub.state lets the screen and banner
        // match the current state without waiting for the next change.
        VpListenerHub.listeners.add(this)
        onStateChanged(VpListenerHub.state)

    }

    companion object {
        /**
         * JvmField exposes this as a plain static field. One value is shared by every instance of
         * this fragment.
         */
        @JvmField
        var showPrompt = true
    }

    override fun onStateChange(event: VPN.StateChangeEvent) {
    }

    override fun onStateChanged(state: VPN.VPNState) {
        // The work runs in lifecycleScope, which dispatches on the main thread and is cancelled
        // when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            try {
                updateConnectionView()
                // The native banner is requested only for the CONNECTED state. Other states just
                // refresh the button.
                if (state == VPN.VPNState.CONNECTED) {
                    binding?.let {
                        AppAdHelper.showNativeAd(requireActivity(), it.bannerContainer)
                    }

                }
            } catch (ex: Exception) {

            }

        }
    }

    override fun onChanged(state: Any?) {
        // It ignores events that arrive after detach.
        if (isDetached) {
            return
        }
        lifecycleScope.launch {

            // Only VpStateEvent payloads cause a refresh. Any other value reaching this observer
            // is dropped.
            when (state) {
                is VpStateEvent -> {
                    updateConnectionView()
                }
            }
        }
    }

    /**
     * On each resume the button is refreshed and the banner ad is requested whatever the
     * connection state. Each step has its own catch, so a failure in the first step does not skip
     * the second.
     */
    override fun onResume() {
        super.onResume()
        try {
            updateConnectionView()
        } catch (ex: Exception) {
        }
        try {
            binding?.apply {
                AppAdHelper.showNativeAd(requireActivity(), bannerContainer)
            }
        } catch (ex: Exception) {
        }

    }

    /**
     * It hides the banner and stops the animation, then undoes both registrations made in
     * onViewCreated before calling super.
     */
    override fun onDetach() {
        try {
            binding?.bannerContainer?.visibility = View.GONE
        } catch (ex: Exception) {
        }
        try {
            binding?.linkingAnim?.cancelAnimation()
        } catch (ex: Exception) {
        }
        PtnVpEventLiveData.removeObserver(this)
        VpListenerHub.listeners.remove(this)
        super.onDetach()
    }

}
