/*
 * Shows the connection result screen: it binds its layout by hand, fills a grid of IP location
 * fields and offers boost, network-check, reconnect and switch-node actions. When the tunnel is
 * up, a background coroutine loads the current server record so its address and flag can head the
 * screen before any lookup. fetchIp waits three seconds and then calls PtnNetHelper.lookupIpInfo,
 * and onChanged handles the matching NetEvent. The fetching flag and the spinning refresh icon are
 * set by fetchIp and cleared only by onChanged, so each lookup must be answered by an event before
 * another can start.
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
import android.widget.Toast
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import com.airbnb.lottie.LottieAnimationView
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.PtnNetHelper
import com.test.fc_net.db.PtnDatabase
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fengchinetad.AppFFragment
import app.promo.ScreenSize
import app.promo.SpeedHelper
import network.NetEvent
import androidx.viewbinding.ViewBindings
import app.qr.VpResultClickListener
import app.config.DatabaseHolder
import app.vpn.IpLocationInfo
import app.vpn.VpnServerInfo
import config.AppConfig
import ui.setStatusBarColorRes
import databinding.FragmentVpResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own NetEvent observer, added in onViewCreated and removed in onDetach.
 */
class FragmentVpResult : AppFFragment("vr"), Observer<NetEvent?> {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Stays null until onCreateView finds every required view, so each later view access goes
     * through it.
     */
    private var binding: FragmentVpResultBinding? = null
    /**
     * Server record read from the database when connected; its address is passed to the lookup, or
     * an empty string when it is null.
     */
    private var ipInfo: VpnServerInfo? = null
    /**
     * Reset to false in onViewCreated. A failed lookup while false sets it and retries once, and
     * later failures show a toast instead. While true, a successful lookup also reloads the
     * banner.
     */
    @JvmField
    var adShown = false
    /**
     * Guard for fetchIp. It is cleared only when an nnt_pi_current event arrives, so repeated taps
     * during a lookup are ignored.
     */
    private var fetching = false

    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached.
     */
    private val netSp: AppConfig by lazy {
        AppConfig(requireContext())
    }

    override fun onChanged(it: NetEvent?) {
        // Posts to the main dispatcher so the view updates below run on the UI thread, whatever
        // thread delivered the event.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Every other event type is ignored and leaves fetching unchanged.
                if (it != null && it.type == "nnt_pi_current") {
                    try {
                        // Cancelling the animator stops the spin loop, because the end action in
                        // startRotation does not run after a cancel.
                        binding?.syncRefresh?.animate()?.cancel()
                        binding?.syncRefresh?.isClickable = true
                    } catch (_: Exception) {
                    }
                    fetching = false
                    // Only an IpLocationInfo under the "default" key counts as success. A missing
                    // entry or any other type takes the failure branch.
                    val r = it.data["default"]
                    if (r is IpLocationInfo) {
                        binding?.run {
                            country.text = r.country
                            countryCode.text = r.countryCode
                            region.text = r.region
                            regionName.text = r.regionName
                            city.text = r.city
                            lat.text = r.lat
                            lon.text = r.lon
                            timezone.text = r.timezone
                            isp.text = r.isp
                            asInfo.text = r.asInfo
                            ip.text = r.query
                            zip.text = r.zip
                            if (adShown) {
                                AppAdHelper.showBanner(
                                    activity = requireActivity(),
                                    container = nativeContainer,
                                    key = "\u3010collapsible\u3011"
                                )
                            }
                        }
                    } else {
                        // Example: the first failure after the screen opens sets adShown and calls
                        // fetchIp again, and a second failure shows the toast.
                        if (adShown) {
                            Toast.makeText(
                                requireContext(),
                                "Failed to get information, please try again later!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            adShown = true
                            fetchIp()
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If a root from an earlier binding is still attached to a parent, it is detached before a
        // new view is inflated.
        try {
            binding?.root?.parent.apply {
                if (this is ViewGroup) {
                    removeView(binding?.root)
                }
            }
        } catch (_: Exception) {
        }
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        val view = layoutInflater.inflate(R.layout.fg_vp_result, container, false)
        // Bind the views of fg_vp_result, failing on the first missing one
        var id = R.id.action_bar
        // The labeled do-while(false) is a breakable block. id always holds the ID being looked
        // up, so a failed lookup leaves the missing view's ID for the exception.
        bind@ do {
            val actionBar = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: break@bind
            id = R.id.as_info
            val asInfo = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.boost_now
            val boostNow = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: break@bind
            id = R.id.check_net_status
            val checkNetStatus = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: break@bind
            id = R.id.city
            val city = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.country
            val country = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.country_code
            val countryCode = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.disconnect_layout
            val disconnectLayout = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: break@bind
            id = R.id.icon
            val icon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: break@bind
            id = R.id.ip
            val ip = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.isp
            val isp = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.lat
            val lat = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.layout_boost_now
            val layoutBoostNow = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: break@bind
            id = R.id.layout_test_net
            val layoutTestNet = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: break@bind
            id = R.id.lon
            val lon = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.map
            val map = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: break@bind
            id = R.id.native_container
            val nativeContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: break@bind
            id = R.id.nav_back
            val navBack = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: break@bind
            id = R.id.reconnect
            val reconnect = ViewBindings.findChildViewById<View>(view, id) as LottieAnimationView? ?: break@bind
            id = R.id.region
            val region = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.region_name
            val regionName = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.result_content
            val resultContent = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: break@bind
            id = R.id.switch_node
            val switchNode = ViewBindings.findChildViewById<View>(view, id) as LottieAnimationView? ?: break@bind
            id = R.id.sync_refresh
            val syncRefresh = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: break@bind
            id = R.id.timezone
            val timezone = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.title
            val title = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            id = R.id.zip
            val zip = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: break@bind
            // Reached only when every lookup succeeded. The root must be a FrameLayout for the
            // cast to hold.
            binding = FragmentVpResultBinding(
                view as FrameLayout, actionBar, asInfo, boostNow,
                checkNetStatus, city, country, countryCode, disconnectLayout,
                icon, ip, isp, lat, layoutBoostNow,
                layoutTestNet, lon, map, nativeContainer, navBack,
                reconnect, region, regionName, resultContent, switchNode,
                syncRefresh, timezone, title, zip
            )
            return view
        } while (false)
        // For example, if R.id.zip is absent, the message names the zip resource.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before the early returns below, so it is added even when
        // those returns are taken.
        PtnNetEventLiveData.observeForever(this)
        if (context == null) return
        // Shadows the property with a non-null local for the rest of this method.
        val binding = binding ?: return

        binding?.navBack?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding?.navBack?.alpha = 0.5f
        if (PtnNiceVpHelper.vpnState.isConnected) {
            lifecycleScope.launch(Dispatchers.Default) {
                // An empty server key skips the database and leaves ipInfo null.
                ipInfo = if (netSp.getServerKey().isNotEmpty()) {
                    val context = requireContext()
                    // Builds the shared Room database only if no earlier code has done so.
                    if (DatabaseHolder.database == null) {
                        DatabaseHolder.database = Room.databaseBuilder(
                            context.applicationContext,
                            PtnDatabase::class.java,
                            "net2__"
                        ).allowMainThreadQueries().build()
                    }
                    DatabaseHolder.database!!.ptnDao()
                        .getServer(netSp.getServerKey())
                } else {
                    null
                }
                // fetchIp is called only after ipInfo is assigned, so the lookup uses the loaded
                // server's address.
                withContext(Dispatchers.Main) {
                    ipInfo?.let {
                        binding?.title?.text = it.address
                        binding?.icon?.visibility = View.VISIBLE
                        binding?.icon?.setImageResource(
                            SpeedHelper.getFlagResource(
                                it.bigCountry
                            )
                        )
                    }
                    fetchIp()
                }
            }
        } else {
            arguments?.getBoolean("isUserDisconnect")
            // In the disconnected branch no server is loaded first, so the lookup uses whatever
            // ipInfo already holds, or an empty address.
            fetchIp()
        }
        // This runs before any lookup can answer, because of the three-second delay, so the first
        // failure still triggers the one retry.
        adShown = false

        // A manual refresh goes through the same fetching guard.
        binding.syncRefresh.setOnClickListener {
            fetchIp()
        }

        // The first banner load happens without waiting for the lookup.
        AppAdHelper.showBanner(
            activity = requireActivity(),
            container = binding!!.nativeContainer,
            key = "\u3010collapsible\u3011"
        )

        // Each button creates a new VpResultClickListener with a distinct integer and forwards the
        // clicked view to it.
        binding!!.boostNow.setOnClickListener {
            VpResultClickListener(this, 2).onClick(it)
        }
        binding!!.checkNetStatus.setOnClickListener {
            VpResultClickListener(this, 3).onClick(it)
        }
        // When disconnected, the result content and refresh icon are hidden and the disconnect
        // layout with its reconnect and switch-node actions is shown.
        if (!PtnNiceVpHelper.vpnState.isConnected) {
            binding?.run {
                syncRefresh.visibility = View.GONE
                actionBar.setBackgroundResource(R.color.booster_bar_color)
                requireActivity().setStatusBarColorRes(R.color.booster_bar_color)
                resultContent.visibility = View.GONE
                disconnectLayout.visibility = View.VISIBLE
                reconnect.setOnClickListener {
                    VpResultClickListener(this@FragmentVpResult, 4).onClick(it)
                }
                switchNode.setOnClickListener {
                    VpResultClickListener(this@FragmentVpResult, 5).onClick(it)
                }
            }
        }

        // Slides both action rows in from the left. post runs after layout, so the offset applies
        // to a measured view. Example: a 1080-pixel-wide screen starts each row at -1080 and
        // animates it to 0.
        try {
            val screenWidth = ScreenSize.getScreenWidth(requireContext())
            val offsetX = (-screenWidth).toFloat()
            binding.layoutBoostNow.post {
                binding.layoutBoostNow.translationX = offsetX
                binding.layoutBoostNow.animate().translationX(0f).start()
            }
            binding.layoutTestNet.post {
                binding.layoutTestNet.translationX = offsetX
                binding.layoutTestNet.animate().translationX(0f).start()
            }
            // The two Lottie animations start 500 ms after the rows begin sliding.
            binding.root.postDelayed({
                binding.reconnect.playAnimation()
                binding.switchNode.playAnimation()
            }, 500)
        } catch (_: Exception) {
        }
    }

    /**
     * Returns right away. The result arrives later through onChanged, which is the only place
     * fetching is cleared.
     */
    fun fetchIp() {
        if (fetching) return
        fetching = true
        startRotation()
        lifecycleScope.launch {
            try {
                // The delay throws when the lifecycle scope is cancelled, and the coroutine then
                // returns without starting a lookup.
                delay(3000)
            } catch (_: Exception) {
                return@launch
            }
            try {
                // Any exception from the lookup is swallowed here, and fetching is left unchanged.
                PtnNetHelper.lookupIpInfo(requireContext(), ipInfo?.address ?: "")
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Each call sets a one-second linear turn from 0 to 360 degrees whose end action calls this
     * method again, so the icon spins until onChanged cancels the animator. Resetting rotation to
     * 0 keeps every turn a full circle, and isClickable false blocks refresh taps while it spins.
     */
    fun startRotation() {
        try {
            val syncRefresh = binding?.syncRefresh ?: return
            syncRefresh.run {
                isClickable = false
                rotation = 0f
                animate().setDuration(1000)
                    .rotation(360f)
                    .setInterpolator(LinearInterpolator())
                    .withEndAction {
                        startRotation()
                    }
                    .start()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Unregisters the observer that onViewCreated added with observeForever.
     */
    override fun onDetach() {
        PtnNetEventLiveData.removeObserver(this)
        super.onDetach()
    }

}
