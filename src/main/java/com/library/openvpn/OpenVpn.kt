/*
 * Adapts the OpenVPN service to the generic VPN interface by listening to VpnStatus state and
 * byte-count callbacks, turning them into VPNState values and forwarding them to the hosting
 * VpnStatusService. startInService must run first: it stores the status service, registers both
 * listeners and creates the service binding that disconnect and onDetach use. connect saves the
 * current profile and starts the service by intent, while disconnect stops it through the bound
 * interface. setProfiles fills the current profile's server list from connection entries.
 */
package com.library.openvpn

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import com.library.openvpn.core.Connection
import com.library.openvpn.core.ConnectionStatus
import com.library.openvpn.core.IOpenVPNServiceInternal
import com.library.openvpn.core.OpenVPNService
import com.library.openvpn.core.VpnStatus
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VPN.VPNState
import com.library.vpncore.util.ServiceBindHolder
import holder.ProfileHolder
import profiles.ProfileManager
import protocol.ProtocolType
import servers.ConnectionEntry

class OpenVpn : VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * The companion object is itself the ProtocolType, so the "openvpn" type is returned.
     */
    override fun getType(): ProtocolType = Companion

    override fun onUuid(uuid: String) {

    }

    /**
     * Undoes startInService by releasing the binding and unregistering both listeners, so no
     * further callbacks reach the cleared status service.
     */
    override suspend fun onDetach() {
        this.serviceHolder.unBind()
        this.statusService = null
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
    }

    override suspend fun connect() {
        // A call while connected or connecting is ignored, so repeated requests do not restart the
        // service.
        if (!this.isRunning()) {
            val profile = ProfileHolder.currentProfile
            // Without a current profile the attempt fails at once and observers are told so.
            if (profile == null) {
                this.state = VPNState.CONNECT_FAIL
                this.statusService?.notifyState(VPNState.CONNECT_FAIL)
                return
            }
            val service = this.statusService
            if (service != null) {
                // The profile is stored under its UUID string, replacing any entry with the same
                // UUID, and written out before the start intent is sent.
                val profileManager = ProfileManager.getInstance(service.applicationContext)
                profileManager.profiles[profile.uuid.toString()] = profile
                profileManager.save(service.applicationContext)
                profileManager.saveProfile(service.applicationContext, profile)
            }
            val context: Context = this@OpenVpn.statusService!!
            context.startService(profile.getStartIntent(context))
        }
    }

    override suspend fun disconnect() {
        if (!this.isRunning()) {
            return
        }

        // Binds again when not bound, so stopVPN has an interface to call.
        if (!this.serviceHolder.isBound()) {
            this@OpenVpn.bindVpnService()
        }
        try {
            this.state = VPNState.DISCONNECTING
            this.statusService?.notifyState(VPNState.DISCONNECTING)
            this.serviceHolder.service?.stopVPN(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the current profile's connections with one Connection per entry, in the same order.
     * With no current profile, nothing changes.
     */
    override fun setProfiles(connections: List<ConnectionEntry>) {
        val profile = ProfileHolder.currentProfile ?: return
        val list = arrayOfNulls<Connection>(connections.size)
        for ((index, entry) in connections.withIndex()) {
            val connection = Connection()
            connection.mServerName = entry.host
            connection.mServerPort = entry.port
            connection.mUseUdp = entry.useUdp
            connection.mConnectTimeout = entry.connectTimeout
            list[index] = connection
        }
        // An empty list leaves the profile name unchanged but still sets an empty connection
        // array.
        if (connections.size > 0) {
            profile.mName = connections[0].name
        }
        profile.mConnections = list
    }

    /**
     * Only the level drives the result; the message, code and intent are ignored.
     */
    override fun updateState(
        state: String,
        logmessage: String,
        code: Int,
        level: ConnectionStatus,
        intent: Intent?
    ) {
        var newState: VPNState? = null
        // Maps the ConnectionStatus level onto a VPN state; other levels leave the state unchanged
        when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                newState = VPNState.CONNECTED
            }

            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_START -> {
                newState = VPNState.CONNECTING
            }

            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                newState = VPNState.NOT_CONNECTED
            }

            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                newState = VPNState.CONNECT_FAIL
            }

            else -> {
                return
            }
        }

        if (newState != null) {
            val oldState = this.state
            // Repeated reports of the same state are dropped, so observers hear only changes.
            if (oldState == newState) {
                return
            }
            // Dropping to NOT_CONNECTED while still CONNECTING counts as a failed attempt. For
            // example, CONNECTING plus LEVEL_NOTCONNECTED gives CONNECT_FAIL, but CONNECTED plus
            // LEVEL_NOTCONNECTED gives NOT_CONNECTED.
            val nextState =
                if (oldState == VPNState.CONNECTING && newState == VPNState.NOT_CONNECTED) VPNState.CONNECT_FAIL
                else newState
            this.state = nextState
            this.statusService?.notifyState(nextState)
        }
    }

    /**
     * Null until the first state is set, which isRunning treats as not running.
     */
    private var state: VPNState? = null

    override fun isRunning(): Boolean {
        return this.state?.isConnectedOrConnecting ?: false
    }

    /**
     * Counts are dropped while no status service is set, that is before startInService or after
     * onDetach.
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        this.statusService?.notifyByteCount(inBytes, outBytes, diffIn, diffOut)
    }

    private var statusService: VpnStatusService? = null

    override suspend fun startInService(service: VpnStatusService) {
        this.statusService = service
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        this.bindVpnService()
    }

    private lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>

    /**
     * Builds a new holder on every call, replacing the previous one, and binds with the
     * START_SERVICE action. It does nothing when no status service is set.
     */
    private suspend fun bindVpnService() {
        val context = this.statusService ?: return
        val intent = Intent(context, OpenVPNService::class.java)
        intent.action = OpenVPNService.START_SERVICE
        this.serviceHolder = ServiceBindHolder(
            context = context,
            bind = { IOpenVPNServiceInternal.Stub.asInterface(it) }
        )
        this@OpenVpn.serviceHolder.bind(intent)
    }

    companion object : ProtocolType("openvpn") {
        val TYPE: ProtocolType get() = this
    }
}
