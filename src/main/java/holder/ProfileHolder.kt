package holder

import com.library.openvpn.VpnProfile

/** The OpenVPN profile parsed from the backend's config (PtnNiceVpHelper.loadVpnProfile). */
object ProfileHolder {
    @JvmField var currentProfile: VpnProfile? = null
}
