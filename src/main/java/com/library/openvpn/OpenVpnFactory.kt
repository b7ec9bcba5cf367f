/*
 * Supplies OpenVPN adapters under OpenVpn.TYPE, and init does nothing.
 */
package com.library.openvpn

import android.content.Context
import com.library.vpncore.base.VPN
import factory.VpnFactory
import protocol.ProtocolType

/** Registers the OpenVPN adapter (META-INF/services/factory.VpnFactory). */
class OpenVpnFactory : VpnFactory {
    override val type: ProtocolType get() = OpenVpn.TYPE
    override fun init(context: Context) {}
    /**
     * Each call makes a new OpenVpn, which VpnStatusService then attaches with startInService.
     */
    override fun create(): VPN = OpenVpn()
}
