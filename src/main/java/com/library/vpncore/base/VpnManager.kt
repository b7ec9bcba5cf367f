/*
 * Contract for the app's VPN controller: it reads the state, binds the service, connects manually
 * or automatically, and disconnects.
 */
package com.library.vpncore.base

import androidx.activity.result.ActivityResultRegistryOwner
import protocol.ProtocolType
import servers.ConnectionEntry
import servers.ProtocolServers

/**
 * The VPN controller the app holds (PtnNiceVpHelper.vpnHelper); VpnHelper implements it.
 */
interface VpnManager {
    val vpnState: VPN.VPNState
    suspend fun checkBind(): Boolean
    suspend fun connect(owner: ActivityResultRegistryOwner?, connectType: ProtocolType, profiles: List<ConnectionEntry>)
    /**
     * VpnStatusService.autoConnect tries these groups in list order and stops at the first one
     * that connects.
     */
    suspend fun autoConnect(owner: ActivityResultRegistryOwner?, profiles: List<ProtocolServers>)
    suspend fun disconnect(force: Boolean)
}
