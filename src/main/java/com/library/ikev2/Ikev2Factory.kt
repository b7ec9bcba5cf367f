/*
 * Supplies IKEv2 adapters under Ikev2.TYPE and needs no setup.
 */
package com.library.ikev2

import android.content.Context
import com.library.vpncore.base.VPN
import factory.VpnFactory
import protocol.ProtocolType

/** Registers the IKEv2 adapter (META-INF/services/factory.VpnFactory). */
class Ikev2Factory : VpnFactory {
    override val type: ProtocolType get() = Ikev2.TYPE
    override fun init(context: Context) {}
    /**
     * VpnStatusService.startVpn calls this when it switches protocols, and each call returns a new
     * adapter.
     */
    override fun create(): VPN = Ikev2()
}
