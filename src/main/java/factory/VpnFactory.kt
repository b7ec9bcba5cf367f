package factory

import android.content.Context
import com.library.vpncore.base.VPN
import protocol.ProtocolType

/**
 * Registers one protocol adapter. Found through META-INF/services/factory.VpnFactory by VpnProvider.
 */
interface VpnFactory {
    val type: ProtocolType
    fun init(context: Context)
    fun create(): VPN
}
