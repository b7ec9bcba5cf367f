/*
 * Drives an IKEv2 connection through a bound VpnStateService behind the VPN interface.
 * startInService must run first: it binds the service, and the bind callback creates stateFlow and
 * registers this object as a state listener. connect turns the entries from setProfiles into EAP
 * profiles, loads them into the shared VpnProfileIterator and asks the service to connect.
 * refreshState maps the service state, starts or stops traffic sampling and reports to
 * VpnStatusService, whose byte counts come back through updateTraffic. onDetach undoes all of
 * this.
 */
package com.library.ikev2

import android.content.Intent
import android.net.TrafficStats
import android.os.Bundle
import android.os.IBinder
import com.library.ikev2.data.VpnProfile
import com.library.ikev2.data.VpnType
import com.library.ikev2.logic.CharonVpnService
import com.library.ikev2.logic.VpnStateService
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.flow.MutableStateFlow
import protocol.ProtocolType
import servers.ConnectionEntry
import traffic.TrafficMonitor
import vpn.VpnProfileIterator

class Ikev2 : VPN, VpnStateService.StateListener, TrafficMonitor.Listener {

    private var serviceHolder: ServiceBindHolder<VpnStateService>? = null
    private var statusService: VpnStatusService? = null
    /**
     * Null until the bind callback runs and again after onDetach; refreshState writes to it are
     * dropped while it is null.
     */
    private var stateFlow: MutableStateFlow<VPN.VPNState?>? = null
    /**
     * Null until setProfiles is called; connect then queues no profiles, and the bundle has no
     * PROFILE_NAME.
     */
    private var connections: List<ConnectionEntry>? = null

    private val trafficStats = TrafficMonitor()

    init {
        synchronized(trafficStats) {
            if (!trafficStats.listeners.contains(this)) {
                trafficStats.listeners.add(this)
            }
        }
    }

    /**
     * The listener is removed before the service is unbound, so no state callback arrives during
     * teardown. Because the holder is nulled, connect returns early until startInService runs
     * again.
     */
    override suspend fun onDetach() {
        serviceHolder?.service?.listeners?.remove(this)
        trafficStats.stopped = true
        trafficStats.running = false
        trafficStats.handler.removeCallbacksAndMessages(null)
        serviceHolder?.unBind()
        serviceHolder = null
        stateFlow = null
        statusService = null
    }

    override suspend fun connect() {
        // Connect does nothing until startInService has created the holder.
        if (serviceHolder == null) {
            return
        }
        if (serviceHolder?.isBound() == false) {
            bindService()
        }
        val username = Ikev2Credentials.username
        val password = Ikev2Credentials.password
        // Every entry gets the same credentials; its name goes in as the profile name and its host
        // into context. Example: entries A(host h1) and B(host h2) give two profiles, iteration
        // starts at A, and PROFILE_NAME is "A".
        val profiles = mutableListOf<VpnProfile>()
        connections?.forEach {
            val profile = VpnProfile().apply {
                type = VpnType.IKEV2_EAP
                this.username = username
                this.password = password
                this.name = it.name
                this.context = it.host
            }
            profiles.add(profile)
        }
        // replace the queued profiles and restart iteration from the first one
        val profileIterator = VpnProfileIterator.INSTANCE
        profileIterator.profiles.clear()
        profileIterator.iterator = null
        profileIterator.profiles.addAll(profiles)
        profileIterator.iterator = profileIterator.profiles.iterator()

        val profileInfo = Bundle().apply {
            putString("username", username)
            putString("password", password)
            val firstConnection = connections?.firstOrNull()
            if (firstConnection != null) {
                putString("PROFILE_NAME", firstConnection.name)
            }
        }

        // If binding has not yet produced a service, no connect request is sent, although the
        // iterator has already been reset. stopRequested is cleared before connecting.
        serviceHolder?.service?.let {
            VpnStateService.stopRequested = false
            it.connect(profileInfo, true)
        }
    }

    override suspend fun disconnect() {
        if (serviceHolder?.isBound() == false) {
            bindService()
        }

        serviceHolder?.service?.let {
            // The error is cleared first because toVpnState reports CONNECT_FAIL while any error
            // is set. The disconnect goes to CharonVpnService as an intent, not through the state
            // service.
            it.setError(VpnStateService.ErrorState.NO_ERROR)

            val applicationContext = it.applicationContext
            val intent = Intent(applicationContext, CharonVpnService::class.java).apply {
                action = CharonVpnService.DISCONNECT_ACTION
            }

            applicationContext.startService(intent)
        }

    }

    override fun refreshState() {
        val state = currentState()
        stateFlow?.value = state
        // A null state means no bound service. Only the flow is updated, with null; sampling and
        // the status service are left untouched.
        if (state != null) {
            if (state == VPN.VPNState.CONNECTED) {
                // start sampling traffic from the current totals
                if (!trafficStats.running) {
                    trafficStats.startRxBytes = TrafficStats.getTotalRxBytes()
                    trafficStats.startTxBytes = TrafficStats.getTotalTxBytes()
                    trafficStats.lastRxBytes = trafficStats.startRxBytes
                    trafficStats.lastTxBytes = trafficStats.startTxBytes
                    trafficStats.running = true
                    trafficStats.stopped = false
                    trafficStats.handler.post(trafficStats.updateTask)
                }
            } else {
                // Sampling stops on any other state. Passing null removes every pending post on
                // that handler, not just updateTask.
                if (trafficStats.running) {
                    trafficStats.stopped = true
                    trafficStats.running = false
                    trafficStats.handler.removeCallbacksAndMessages(null)
                }
            }
            statusService?.notifyState(state)
        }
    }

    fun currentState(): VPN.VPNState? {
        val service = serviceHolder?.service ?: return null
        return toVpnState(service)
    }

    override fun isRunning(): Boolean {
        // An unknown state (no service) counts as not running.
        return currentState()?.isConnectedOrConnecting ?: false
    }

    override fun getType(): ProtocolType {
        return Companion
    }

    override fun setProfiles(connections: List<ConnectionEntry>) {
        this.connections = connections
    }

    override fun updateTraffic(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        statusService?.notifyByteCount(inBytes, outBytes, diffIn, diffOut)
    }

    override suspend fun startInService(statusService: VpnStatusService) {
        this.statusService = statusService
        // The bind lambda casts the binder to LocalBinder, seeds stateFlow with the current mapped
        // state and subscribes. The unbind lambda unsubscribes.
        serviceHolder = ServiceBindHolder(statusService, { binder: IBinder ->
            val vpnService = (binder as VpnStateService.LocalBinder).service
            stateFlow = MutableStateFlow(toVpnState(vpnService))
            vpnService.listeners.add(this)
            vpnService
        }) {
            it.listeners.remove(this)
        }
        bindService()
    }

    private suspend fun bindService() {
        // statusService serves as the Context for the intent. Nothing happens while the holder is
        // null.
        serviceHolder?.bind(
            Intent(statusService, VpnStateService::class.java)
        )
    }

    private fun toVpnState(service: VpnStateService): VPN.VPNState {
        // An error overrides the state. For example, CONNECTED with a non-NO_ERROR errorState
        // yields CONNECT_FAIL. Any state not listed maps to NOT_CONNECTED.
        return if (service.errorState != VpnStateService.ErrorState.NO_ERROR) {
            VPN.VPNState.CONNECT_FAIL
        } else when (service.state) {
            VpnStateService.State.CONNECTING -> VPN.VPNState.CONNECTING
            VpnStateService.State.CONNECTED -> VPN.VPNState.CONNECTED
            VpnStateService.State.DISCONNECTING -> VPN.VPNState.DISCONNECTING
            else -> VPN.VPNState.NOT_CONNECTED
        }
    }

    /**
     * The companion itself is the ProtocolType "ikev2"; getType and TYPE both return it.
     */
    companion object : ProtocolType("ikev2") {
        val TYPE: ProtocolType get() = this
    }
}
