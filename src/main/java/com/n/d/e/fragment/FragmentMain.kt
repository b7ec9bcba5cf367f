/*
 * Runs the main connect screen. It picks a server to show, turns taps into connection requests for
 * the chosen protocol, and keeps the idle, connecting and connected layouts in step with
 * PtnNiceVpHelper.vpnState. State arrives three ways: LiveData events observed forever from
 * onViewCreated and removed in onDetach, the VpListenerHub listener callbacks, and the fragment's
 * own calls after starting a connection. Most of these end in updateConnectionUi, which reads the
 * current state rather than the event. fetchVpInfo and applyVpInfo set vpInfo, which the connect
 * path needs, and launchResult opens the result page after a success, a failure or a disconnect.
 */
package com.n.d.e.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import com.a.ad.PtnAdEventLiveData
import com.a.ana.PtnEventTrack
import com.airbnb.lottie.LottieDrawable
import com.fastproxyvpn.speedgoodnice.R
import com.fastproxyvpn.speedgoodnice.databinding.FgMainBinding
import com.library.vpncore.base.VPN
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fc_net.db.PtnDatabase
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fc_vp.PtnVpEventLiveData
import com.test.fengchinetad.AppFFragment
import com.test.fengchinetad.AppFragment
import ads.TypedPayload
import app.qr.FadeAnimatorListener
import app.qr.MainResultCallback
import app.qr.VpTimerCallback
import app.config.DatabaseHolder
import app.promo.SpeedHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogHelper
import app.vpn.VpnServerInfo
import network.NetEvent
import com.test.fc_vp.VpStateEvent
import com.library.vpncore.VpListenerHub

/**
 * A single onChanged handles the VPN, ad and general LiveData streams and dispatches on the
 * event's class. The two VPN interfaces are served through the VpListenerHub lists rather than
 * LiveData.
 */
class FragmentMain : AppFFragment("m"), Observer<Any?>, VPN.StateChangeListener,
    VPN.StateListener {

    /**
     * Nullable, and kept across view recreations; onCreateView detaches a previous root before
     * replacing it.
     */
    @JvmField
    var binding: FgMainBinding? = null
    /**
     * Server currently shown, and the target of any connect. It stays null until fetchVpInfo or a
     * change_vp event applies one, and toLinkVp and realLinkVp start nothing while it is null.
     */
    @JvmField
    var vpInfo: VpnServerInfo? = null
    /**
     * Protocol chosen by the tabs. realLinkVp maps 1 to auto, 2 to OpenVPN UDP, 3 to OpenVPN TCP
     * and 4 to strongSwan, and any other value matches no branch there.
     */
    var linkMode = 1

    /**
     * Created on the main looper the first time the connected layout is shown. Message 0 is the
     * one-second timer tick and is removed whenever the screen leaves the connected state.
     */
    @JvmField
    var handler: Handler? = null
    var uiUpdated = false
    /**
     * Start mark for the "ms" value in tracked events, and reset after each success or failure.
     * Example: realLinkVp sets 10000, CONNECTED arrives at 13500, so ms is 3500 and the mark moves
     * to 13500.
     */
    var connectStartTime = 0L

    /**
     * Swings a value from 1.0 down to 0.8 over two seconds, then back, forever, and
     * FadeAnimatorListener applies each value. It is lazy, so it is built on first use, and it
     * only runs while the idle layout shows; the other two branches of updateConnectionUi pause
     * it.
     */
    val breathAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.8f).apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener(FadeAnimatorListener(this@FragmentMain, this))
        }
    }

    /**
     * A separate observer object, so that the net stream can be removed on its own in onDetach
     * without touching the other two registrations of this fragment.
     */
    private val netObserver = MainStateObserver(this)

    /**
     * Registered as a field because registerForActivityResult must be called while the fragment is
     * being initialised, before it is started.
     */
    private val connectResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainResultCallback.INSTANCE)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A retained binding's root may still be attached to the previous container
        if (binding != null) {
            // Detaching the old root first avoids adding a view that already has a parent. A
            // failure here is ignored, so inflation still goes ahead.
            try {
                val parent = binding?.root?.parent as? ViewGroup
                parent?.removeView(binding?.root)
            } catch (e: Exception) {
            }
        }
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val newBinding = FgMainBinding.inflate(layoutInflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    /**
     * Undoes every registration made in onViewCreated. The LiveData observers were added with
     * observeForever, so without these removals they would keep receiving events and keep the
     * fragment reachable after it leaves.
     */
    override fun onDetach() {
        try {
            // The views may already be gone, so hiding the banner and stopping the pulse are
            // guarded.
            binding?.bannerContainer?.isVisible = false
            breathAnim.cancel()
        } catch (e: Exception) {
        }
        PtnVpEventLiveData.removeObserver(this)
        PtnAdEventLiveData.removeObserver(this)
        PtnNetEventLiveData.removeObserver(netObserver)
        VpListenerHub.listeners.remove(this)
        VpListenerHub.callbacks.remove(this)
        super.onDetach()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context nothing is registered, and the screen stays blank until a later view
        // is created.
        if (context == null) return
        with(binding ?: return) {
            PtnVpEventLiveData.observeForever(this@FragmentMain)
            PtnAdEventLiveData.observeForever(this@FragmentMain)

            // The lookup runs asynchronously, so the updateConnectionUi call that follows runs
            // before vpInfo is filled. The name and flag appear later, through applyVpInfo.
            fetchVpInfo(this@FragmentMain)
            updateConnectionUi()

            // Not bound to the view lifecycle: events sent while the activity is stopped under a
            // page (e.g. Reconnect on a result page) must still arrive. Removed in onDetach.
            PtnNetEventLiveData.observeForever(netObserver)

            // Each view gets its own integer code, and MainClickListener uses it to tell the
            // actions apart. toggleConnection and the event handlers reach codes 0 and 1 by
            // calling callOnClick on these same two views.
            vpActionConnectLl.setOnClickListener(MainClickListener(this@FragmentMain, 0))
            vpActionConnectedLl.setOnClickListener(MainClickListener(this@FragmentMain, 1))
            vpOptionAuto.setOnClickListener(MainClickListener(this@FragmentMain, 3))
            vpOptionOpenIkev.setOnClickListener(MainClickListener(this@FragmentMain, 6))
            vpOptionOpenU.setOnClickListener(MainClickListener(this@FragmentMain, 4))
            vpOptionOpenT.setOnClickListener(MainClickListener(this@FragmentMain, 5))
            vpCurrentSelectLl.setOnClickListener(MainClickListener(this@FragmentMain, 2))

            navGps.setOnClickListener(MainClickListener(this@FragmentMain, 7))
            navSpeedTest.setOnClickListener(MainClickListener(this@FragmentMain, 8))

            // Both hubs are joined only after the views are wired, so a callback can't reach the
            // screen before its buttons exist.
            VpListenerHub.listeners.add(this@FragmentMain)
            VpListenerHub.callbacks.add(this@FragmentMain)
            // Applies the current state to the buttons at once, so they match a tunnel that was
            // already up before this view existed; the state's events are not sent again.
            updateConnectionUi()
        }
    }

    /**
     * Refetches only when no server is set, so a server already chosen or applied by change_vp is
     * not replaced by a new random pick.
     */
    fun onViewCreatedRefresh() {
        if (vpInfo == null) {
            fetchVpInfo(this@FragmentMain)
        }
    }

    /**
     * Suspending wrapper, called from the change_vp branch only while a tunnel is connected or
     * connecting.
     */
    suspend fun enableConnection() {
        PtnNiceVpHelper.setConnectionEnabled(true)
    }

    /**
     * Connects when idle and disconnects when connected (the GPS button); nothing while connecting.
     */
    fun toggleConnection(fromTool: Boolean) {
        binding?.run {
            // The visibility last set by updateConnectionUi stands for the state, so the click is
            // replayed on whichever button the user would see.
            if (vpActionConnectLl.isVisible) {
                vpActionConnectLl.callOnClick()
            } else if (vpActionConnectedLl.isVisible) {
                vpActionConnectedLl.callOnClick()
            }
        }
    }

    /**
     * Stores the tab index as linkMode and colours the matching option. 1 selects vpOptionAuto, 2
     * vpOptionOpenU, 3 vpOptionOpenT and 4 vpOptionOpenIkev; any other index leaves all four in
     * the normal colour.
     */
    fun updateTabColors(index: Int) {
        try {
            linkMode = index
            binding?.run {
                val selectedColor = ContextCompat.getColor(requireContext(), R.color.tab_select_color)
                val normalColor = ContextCompat.getColor(requireContext(), R.color.tab_normal_color)
                vpOptionAuto.setTextColor(if (index == 1) selectedColor else normalColor)
                vpOptionOpenIkev.setTextColor(if (index == 4) selectedColor else normalColor)
                vpOptionOpenT.setTextColor(if (index == 3) selectedColor else normalColor)
                vpOptionOpenU.setTextColor(if (index == 2) selectedColor else normalColor)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the native ad in the banner container each time the screen resumes. The
     * app_life_resume event also triggers this path.
     */
    override fun onResume() {
        super.onResume()
        try {
            binding?.let { AppAdHelper.showNativeAd(requireActivity(), it.bannerContainer) }
        } catch (e: Exception) {
        }
    }

    /**
     * All three forever-observers arrive here. A null value or a detached fragment is dropped, and
     * the work then runs on the main thread in lifecycleScope with any exception swallowed.
     */
    override fun onChanged(value: Any?) {
        if (value == null || isDetached) return
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                when (value) {
                    is NetEvent -> {
                        when (value.type) {
                            "nnt_net_vp" -> {
                                // Reloads the shown server, for example after the server list
                                // changes.
                                fetchVpInfo(this@FragmentMain)
                            }

                            "link_vp_from_booster" -> {
                                // Booster requests only ever connect. When the screen is connected
                                // or connecting, the request is ignored.
                                binding?.run { if (vpActionConnectLl.isVisible) vpActionConnectLl.callOnClick() }
                            }
                        }
                    }

                    is VpStateEvent -> {
                        when (value.type) {
                            "STRONGSWAN_VP_CONNECTED",
                            "OPEN_VP_CONNECTED",
                            -> {
                                // Saves the connected address, moves the screen to connected and
                                // opens the result page. The tracked ms is measured from
                                // connectStartTime, which is then reset.
                                vpInfo?.let { prefs.put("saveLinkedAddress", it.address) }
                                updateConnectionUi()
                                launchResult(false)

                                requireContext().apply {
                                    PtnEventTrack.trackEvent(this, "connec_success", Bundle().apply {
                                        putString("linked_ip", prefs.linkedIp)
                                        putLong("ms", System.currentTimeMillis() - connectStartTime)
                                    })
                                }
                                connectStartTime = System.currentTimeMillis()
                            }

                            "OPEN_VP_FAIL",
                            "OPEN_VP_DISCONNECT",
                            "STRONGSWAN_VP_FAIL",
                            "STRONGSWAN_VP_DISCONNECT",
                            -> {
                            }

                            "link_vp_from_tool" -> {
                                binding?.run {
                                    if (vpActionConnectLl.isVisible) {
                                        vpActionConnectLl.callOnClick()
                                    } else if (vpActionConnectedLl.isVisible) {
                                        vpActionConnectedLl.callOnClick()
                                    }
                                }
                            }

                            "change_vp" -> {
                                // A live tunnel is re-enabled first. The new server is applied
                                // only when params["default"] really holds a VpnServerInfo, and
                                // anything else leaves the current one in place.
                                if (PtnNiceVpHelper.vpnState.isConnectedOrConnecting) {
                                    enableConnection()
                                }
                                val serverInfo = value.params["default"]
                                if (serverInfo is VpnServerInfo) {
                                    applyVpInfo(this@FragmentMain, serverInfo)
                                }
                            }
                        }
                    }

                    is TypedPayload -> {
                        when (value.type) {
                            "app_life_resume" -> {
                                // Reruns the resume work, which refreshes the native ad, when the
                                // app returns to the foreground.
                                onResume()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs on the caller's thread without switching, and is skipped once the fragment is detached.
     * Every handled event rereads the state through updateConnectionUi.
     */
    override fun onStateChange(state: VPN.StateChangeEvent) {
        if (isDetached) return
        try {
            when (state) {
                VPN.StateChangeEvent.StartRequest -> {
                    updateConnectionUi()
                }

                VPN.StateChangeEvent.ConnectSucceeded -> {
                    // Saves the server's address under saveLinkedAddress before showing the
                    // connected layout and the result page.
                    vpInfo?.let { prefs.put("saveLinkedAddress", it.address) }
                    updateConnectionUi()
                    launchResult(false)
                }

                VPN.StateChangeEvent.ConnectFailed -> {
                    updateConnectionUi()
                    launchResult(false)
                }

                is VPN.StateChangeEvent.ConnectedToDisconnect -> {
                    "断开连接, 是否用户主动断开: ${state.fromUser}"
                    updateConnectionUi()
                    // true tells the result page that the tunnel was connected and then dropped.
                    launchResult(true)
                }

                is VPN.StateChangeEvent.DisconnectCompleted -> {
                }

                is VPN.StateChangeEvent.DisconnectRequest -> {
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The isDetached check happens when the state is delivered. The work then runs in a new
     * main-thread scope that is not tied to the fragment's lifecycle, so it can still run after
     * detach.
     */
    override fun onStateChanged(state: VPN.VPNState) {
        if (isDetached) return
        try {
            CoroutineScope(Dispatchers.Main).launch {
                when (state) {
                    VPN.VPNState.CONNECTING -> {
                    }

                    VPN.VPNState.CONNECTED -> {

                        // 埋点：连接成功
                        context?.apply {
                            // Reports the success with the linked address and the time since
                            // connectStartTime, then restarts the mark for the next measurement.
                            PtnEventTrack.trackEvent(this, "nice_connec_success", Bundle().apply {
                                putString("linked_ip", prefs.linkedIp)
                                putLong("ms", System.currentTimeMillis() - connectStartTime)
                            })
                        }

                        connectStartTime = System.currentTimeMillis()
                        try {
                            // The ad is refreshed on connect as well as on resume, with its own
                            // guard so a failure here doesn't stop the UI refresh below.
                            binding?.let { AppAdHelper.showNativeAd(requireActivity(), it.bannerContainer) }
                        } catch (e: Exception) {
                        }
                    }

                    VPN.VPNState.CONNECT_FAIL -> {

                        // 埋点：连接失败
                        context?.apply {
                            PtnEventTrack.trackEvent(this, "nice_connec_fail", Bundle().apply {
                                putString("linked_ip", prefs.linkedIp)
                                putLong("ms", System.currentTimeMillis() - connectStartTime)
                            })
                        }
                        connectStartTime = System.currentTimeMillis()
                        // Failures open the result page with isUserDisconnect false, the same as a
                        // success.
                        launchResult(false)
                    }

                    VPN.VPNState.DISCONNECTING, VPN.VPNState.NOT_CONNECTED -> {
                    }
                }
                // Reached for every state, including CONNECTING and DISCONNECTING, so the layouts
                // follow each transition.
                Log.i("onStateChange", state.toString())
                updateConnectionUi()
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        const val INITIAL_INDEX = 0

        /**
         * Picks a server in three steps. First it looks for the saved prefs.linkedIp address in
         * the database. Then it tries a random server from the first country in the
         * comma-separated saveGoodCountry list (default "us") that has any; with "de,fr" it tries
         * de and falls back to fr. Last, it takes a random server from all servers. If the table
         * is empty nothing is applied, and vpInfo keeps its old value.
         */
        private fun fetchVpInfo(fragmentMain: FragmentMain) {
            fragmentMain.lifecycleScope.launch {
                var info: VpnServerInfo? = null
                withContext(Dispatchers.IO) {
                    try {
                        val ctx = fragmentMain.requireContext()
                        if (DatabaseHolder.database == null) {
                            // The database is built once and shared through DatabaseHolder, so
                            // later calls reuse the same instance.
                            DatabaseHolder.database = Room.databaseBuilder(ctx.applicationContext,
                                PtnDatabase::class.java,
                                "net2__").allowMainThreadQueries().build()
                        }
                        val dao = DatabaseHolder.database!!.ptnDao()
                        info = fragmentMain.prefs.linkedIp.takeIf { it.isNotEmpty() }
                            ?.let { dao.getServerByAddress(it) }
                        if (info == null) {
                            val savedCountries = fragmentMain.prefs.getString("saveGoodCountry", "us")
                            val countries = ArrayList<String>()
                            if (savedCountries.contains(",")) {
                                countries.addAll(savedCountries.split(","))
                            } else {
                                countries.add(savedCountries.trim())
                            }
                            for (country in countries) {
                                val list =
                                    dao.getServersByCountry(country)
                                if (list.isNotEmpty()) {
                                    info = list.random()
                                    break
                                }
                            }
                        }
                        if (info == null) {
                            val all = dao.getAllServers()
                            info = if (all.isNotEmpty()) all.random() else null
                        }
                        // Views can only be touched on the main thread, so the result is applied
                        // there.
                        withContext(Dispatchers.Main) {
                            info?.let {
                                applyVpInfo(fragmentMain, it)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Stores the server and fills in its name and flag. It is also reached from change_vp, so
         * the shown server and vpInfo always change together.
         */
        private fun applyVpInfo(fragmentMain: FragmentMain, info: VpnServerInfo) {
            try {
                fragmentMain.vpInfo = info
                fragmentMain.binding?.let {
                    it.vpCurrentName.text = info.name
                    // The flag comes from bigCountry through SpeedHelper, not from the server
                    // name.
                    it.vpCurrentNationIconIv.setImageResource(SpeedHelper.getFlagResource(info.bigCountry))
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Opens the result page sliding in from the bottom. isUserDisconnect tells it whether a
     * connected tunnel was dropped; it is false after a success or a failure.
     */
    fun launchResult(isUserDisconnect: Boolean = false) {
        try {
            AppFragment.launch(requireContext(),
                AppFragment.FRAGMENT_VP_RESULT,
                Bundle().apply {
                    putInt("activity_anim_in", R.anim.bottom_in)
                    putInt("activity_anim_out", R.anim.bottom_out)
                    putBoolean("isUserDisconnect", isUserDisconnect)
                }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Acts only when no tunnel is connected or connecting. Clearing vp_connected_time lets
     * updateConnectionUi stamp a fresh start time on the next connection.
     */
    fun toLinkVp() {
        lifecycleScope.launch {
            if (!PtnNiceVpHelper.vpnState.isConnectedOrConnecting) {
                prefs.put("vp_connected_time", 0L)
                withContext(Dispatchers.IO) {
                    if (vpInfo != null) {
                        // realLinkVp launches its own coroutine and returns at once, so
                        // updateConnectionUi(1) runs without waiting for the connect call.
                        realLinkVp()
                    }
                }
                // trigger 1 forces the connecting layout before the helper itself reports
                // connecting.
                updateConnectionUi(1)
            }
        }
    }

    /**
     * The protocol is taken from linkMode when the coroutine runs, not when the tap happened. The
     * duration mark is set after the chosen connect call returns.
     */
    fun realLinkVp() {
        CoroutineScope(Dispatchers.IO).launch {
            if (vpInfo != null) {
                when (linkMode) {
                    1 -> {
                        LogHelper.log("auto")
                        PtnNiceVpHelper.connectAuto(
                            requireActivity(),
                            vpInfo!!.name,
                            vpInfo!!.address,
                            vpInfo!!.buildPortString(),
                            15
                        )
                    }

                    2 -> {
                        LogHelper.log("OPEN VPN UDP")
                        PtnNiceVpHelper.connectOpenVpn(
                            requireActivity(),
                            vpInfo!!.name,
                            vpInfo!!.address,
                            vpInfo!!.buildPortString(),
                            true
                        )
                    }

                    3 -> {
                        LogHelper.log("OPEN VPN TCP")
                        PtnNiceVpHelper.connectOpenVpn(
                            requireActivity(),
                            vpInfo!!.name,
                            vpInfo!!.address,
                            vpInfo!!.buildPortString(),
                            false
                        )
                    }

                    4 -> {
                        LogHelper.log("Strong wang")
                        PtnNiceVpHelper.connectStrongSwan(
                            requireActivity(),
                            vpInfo!!.name,
                            vpInfo!!.address,
                            vpInfo!!.buildPortString(),
                            true,
                            15
                        )
                    }
                }
                connectStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Shows exactly one of the three layouts for the current state. It clears any fade and resets
     * alpha to 1 first, so a stale fade never leaves a layout half transparent.
     */
    fun updateConnectionUi(trigger: Int = -1) {
        try {
            uiUpdated = true
            binding?.run {
                    vpActionConnectingLl.clearAnimation()
                    vpActionConnectingLl.alpha = 1f

                    val state = PtnNiceVpHelper.vpnState
                    if (state.isConnected) {
                        vpActionConnectedLl.isVisible = true
                        vpActionConnectLl.isVisible = false
                        vpActionConnectingLl.isVisible = false

                        // Stamps the start of the connection once; later calls keep the first
                        // stamp until toLinkVp clears it.
                        if (prefs.getLong("vp_connected_time", 0L) == 0L) prefs.put(
                            "vp_connected_time",
                            SystemClock.elapsedRealtime()
                        )
                        if (handler == null) handler =
                            Handler(Looper.getMainLooper(), VpTimerCallback(this@FragmentMain, this))
                        handler?.apply {
                            // Clearing pending ticks first keeps repeated calls from queuing more
                            // than one tick per second.
                            removeMessages(0)
                            sendEmptyMessageDelayed(0, 1000)
                        }

                        breathAnim.pause()
                        homeVpFinger.isVisible = false
                    } else if (state.isConnecting || trigger == 1) {
                        // The pulse is started once, on entering the connecting state: a second
                        // start would cancel the running fade, whose end action starts yet another.
                        val entering = !vpActionConnectingLl.isVisible
                        vpActionConnectedLl.isVisible = false
                        vpActionConnectLl.isVisible = false
                        vpActionConnectingLl.isVisible = true
                        if (entering) hideFingerHint(this)

                        breathAnim.pause()
                        homeVpFinger.isVisible = false

                        // Once a connection has been attempted, the finger hint is not shown
                        // again.
                        prefs.put("has_finger", true)
                    } else {
                        // Going idle stops the timer ticks and resets the shown duration.
                        handler?.removeMessages(0)
                        vpActionConnectedLl.isVisible = false
                        vpActionConnectLl.isVisible = true
                        vpActionConnectingLl.isVisible = false

                        vpConnectedTimeTv.text = "00:00:00"
                        // Resuming keeps the pulse's phase after a pause; start is used only when
                        // the pulse is not paused.
                        if (breathAnim.isPaused) {
                            breathAnim.resume()
                        } else {
                            breathAnim.start()
                        }

                        // The hint plays in a loop until has_finger is set by the first entry into
                        // the connecting state.
                        if (!prefs.getBoolean("has_finger", false)) {
                            homeVpFinger.isVisible = true
                            homeVpFinger.repeatMode = LottieDrawable.RESTART
                            homeVpFinger.repeatCount = LottieDrawable.INFINITE
                            homeVpFinger.playAnimation()
                        }
                    }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fades the connecting layout toward 1 minus its current alpha over 500 ms, for example from 1
     * to 0 and then from 0 back to 1. FragmentTaskRunnable runs when each fade ends, and the
     * existing comment in updateConnectionUi notes that this end action starts the next fade.
     */
    fun hideFingerHint(binding: FgMainBinding) {
        binding.apply {
            // The pulse ends once the connecting layout is hidden.
            if (!vpActionConnectingLl.isVisible) return
            vpActionConnectingLl.clearAnimation()
            vpActionConnectingLl.animate()
                .alpha(Math.abs(vpActionConnectingLl.alpha - 1))
                .setDuration(500)
                .withEndAction(
                    FragmentTaskRunnable(
                        this@FragmentMain,
                        binding,
                        0
                    )
                ).start()
        }
    }

}
