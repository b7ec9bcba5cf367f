/*
 * Defines the contract that a VPN protocol implementation follows. It runs inside a
 * VpnStatusService, connects and disconnects through suspend calls, takes a list of connection
 * entries and reports its protocol type. Nested types carry the connection state, per-attempt
 * connection records, and the listener callbacks and events that report state and traffic changes.
 */
package com.library.vpncore.base

import com.library.vpncore.VpnStatusService
import protocol.ProtocolType
import servers.ConnectionEntry

interface VPN {

    suspend fun startInService(service: VpnStatusService)
    suspend fun onDetach()
    suspend fun connect()
    suspend fun disconnect()
    /**
     * The default reconnect waits for disconnect to return before it calls connect; an
     * implementation may override it.
     */
    suspend fun reconnect() {
        disconnect()
        connect()
    }
    fun isRunning(): Boolean
    fun setProfiles(profiles: List<ConnectionEntry>)

    fun getType(): ProtocolType

    enum class VPNState {
        CONNECTED,
        CONNECTING,
        CONNECT_FAIL,
        DISCONNECTING,
        NOT_CONNECTED;

        val isConnectedOrConnecting: Boolean get() = this == CONNECTED || this == CONNECTING

        val isConnected: Boolean get() = this == CONNECTED

        val isConnecting: Boolean get() = this == CONNECTING

        /**
         * CONNECT_FAIL counts as disconnected, while DISCONNECTING matches neither isDisconnected
         * nor isConnectedOrConnecting.
         */
        val isDisconnected: Boolean get() = this == NOT_CONNECTED || this == CONNECT_FAIL

    }

    data class ConnectionInfo(
        val server: String,
        val port: String,
        val type: ProtocolType,
        val isUseUdp: Boolean,
        val duration: Long,
        val isSuccess: Boolean,
        val timeStamp: Long = System.currentTimeMillis(),
    )

    interface StateListener {
        fun onStateChanged(state: VPNState)
    }


    interface TrafficListener {
        fun onTrafficUpdated(
            uploadSpeed: Long,
            downloadSpeed: Long,
            uploadTotal: Long,
            downloadTotal: Long,
        )
    }


    sealed interface StateChangeEvent {
        object StartRequest : StateChangeEvent

        object ConnectSucceeded : StateChangeEvent

        object ConnectFailed : StateChangeEvent

        data class ConnectedToDisconnect(
            val fromUser: Boolean,
        ) : StateChangeEvent

        /**
         * DisconnectRequest and DisconnectCompleted are plain classes rather than objects, so each
         * instance is distinct and compares by identity.
         */
        class DisconnectRequest : StateChangeEvent

        class DisconnectCompleted : StateChangeEvent
    }


    fun interface StateChangeListener {
        fun onStateChange(event: StateChangeEvent)
    }
}
