// Stand-in for strongSwan's org.strongswan.android.data.VpnType (the IKEv2 engine's profile
// authentication types), which is not served by any registry.
package com.library.ikev2.data;

public enum VpnType {
    IKEV2_EAP,
    IKEV2_CERT,
    IKEV2_CERT_EAP,
    IKEV2_EAP_TLS,
    IKEV2_BYOD_EAP
}
