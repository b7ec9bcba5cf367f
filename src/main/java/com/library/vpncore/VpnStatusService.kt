package com.library.vpncore

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VPN.VPNState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import protocol.ProtocolType
import sdk.VpnSdk
import servers.ConnectionEntry
import servers.ProtocolServers

/**
 * Runs the VPN for the app: picks the protocol adapter registered for a type (VpnSdk.factories),
 * attaches it, connects, and republishes the adapter's state and traffic to VpListenerHub with the
 * matching StateChangeEvents; keeps the foreground status notification current.
 */
class VpnStatusService : Service() {

    inner class Binder : android.os.Binder() {
        val service: VpnStatusService get() = this@VpnStatusService

        fun connect(type: ProtocolType, profiles: List<ConnectionEntry>): Job =
            this@VpnStatusService.connect(type, profiles)

        fun autoConnect(items: List<ProtocolServers>): Job = this@VpnStatusService.autoConnect(items)
    }

    private val binder = Binder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Cleared by a user's disconnect; while set, a dropped connection is started again. */
    @Volatile
    var shouldReconnect = false

    private var vpn: VPN? = null
    private var autoJob: Job? = null

    /** True while an auto connect tries its groups: failures of a group are not published. */
    @Volatile
    private var trying = false

    /** True from a stop request until the next connect. */
    @Volatile
    private var userStop = false

    /** The adapter's last reported state, which the auto connect waits on. */
    private val engineState = MutableStateFlow<VPNState?>(null)

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_START_SERVICE) showNotification()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        val current = vpn
        vpn = null
        scope.cancel()
        if (current != null) GlobalScope.launch(Dispatchers.Main) { current.onDetach() }
        super.onDestroy()
    }

    fun connect(type: ProtocolType, profiles: List<ConnectionEntry>): Job = scope.launch {
        start()
        if (!startVpn(type, profiles)) publish(VPNState.CONNECT_FAIL)
    }

    /**
     * Tries the groups in order until one connects; a group that fails or does not connect within
     * its servers' timeout is stopped and the next one is tried. All failing ends in CONNECT_FAIL.
     */
    fun autoConnect(items: List<ProtocolServers>): Job {
        val job = scope.launch {
            start()
            trying = true
            try {
                for (item in items) {
                    if (userStop) return@launch
                    if (!startVpn(item.type, item.servers)) continue
                    val timeout = (item.servers.firstOrNull()?.connectTimeout ?: 15) * 1000L
                    val result = withTimeoutOrNull(timeout) {
                        engineState.first { it == VPNState.CONNECTED || it == VPNState.CONNECT_FAIL || it == VPNState.NOT_CONNECTED }
                    }
                    if (result == VPNState.CONNECTED) return@launch
                    if (result == null && !userStop) {
                        vpn?.disconnect()
                        withTimeoutOrNull(5000) { engineState.first { it != null && it.isDisconnected } }
                    }
                }
            } finally {
                trying = false
            }
            if (!userStop) publish(VPNState.CONNECT_FAIL)
        }
        autoJob = job
        return job
    }

    /**
     * Stops the VPN. With [force] an auto connect still trying its groups is cancelled too.
     */
    fun stopService(force: Boolean): Job = scope.launch {
        userStop = true
        VpListenerHub.dispatchEvent(VPN.StateChangeEvent.DisconnectRequest())
        if (force) autoJob?.cancel()
        trying = false
        val current = vpn
        if (current != null && current.isRunning()) {
            current.disconnect()
        } else {
            publish(VPNState.NOT_CONNECTED)
        }
    }

    /** State reported by the attached adapter. */
    fun notifyState(state: VPNState) {
        engineState.value = state
        if (trying && state != VPNState.CONNECTED) return
        val old = VpListenerHub.currentState()
        publish(state)
        if (shouldReconnect && !userStop && old == VPNState.CONNECTED && state.isDisconnected) {
            scope.launch { vpn?.connect() }
        }
    }

    /** Traffic reported by the adapter: totals in and out, and the bytes of the last interval. */
    fun notifyByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        VpListenerHub.setTraffic(inBytes, outBytes, diffIn, diffOut)
        if (VpListenerHub.currentState() == VPNState.CONNECTED) showNotification()
    }

    private fun start() {
        userStop = false
        shouldReconnect = true
        publish(VPNState.CONNECTING)
        VpListenerHub.dispatchEvent(VPN.StateChangeEvent.StartRequest)
    }

    /** Attaches the adapter for [type] and starts it; false when no adapter is registered. */
    private suspend fun startVpn(type: ProtocolType, profiles: List<ConnectionEntry>): Boolean {
        val current = vpn
        val adapter = if (current != null && current.getType() == type) {
            current
        } else {
            current?.onDetach()
            vpn = null
            val created = VpnSdk.factories[type]?.create() ?: return false
            created.startInService(this)
            vpn = created
            created
        }
        engineState.value = null
        adapter.setProfiles(profiles)
        adapter.connect()
        return true
    }

    private fun publish(state: VPNState) {
        val old = VpListenerHub.currentState()
        if (old == state) return
        VpListenerHub.setState(state)
        when {
            state == VPNState.CONNECTED -> VpListenerHub.dispatchEvent(VPN.StateChangeEvent.ConnectSucceeded)
            state == VPNState.CONNECT_FAIL -> VpListenerHub.dispatchEvent(VPN.StateChangeEvent.ConnectFailed)
            old == VPNState.CONNECTED -> VpListenerHub.dispatchEvent(VPN.StateChangeEvent.ConnectedToDisconnect(userStop))
        }
        if (state == VPNState.NOT_CONNECTED && userStop) {
            VpListenerHub.dispatchEvent(VPN.StateChangeEvent.DisconnectCompleted())
        }
        showNotification()
    }

    private fun showNotification() {
        val factory = VpnSdk.notificationFactory ?: return
        try {
            startForeground(NOTIFICATION_ID, factory.buildNotification(this, VpListenerHub.currentState()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
        const val NOTIFICATION_ID = 1
    }
}
