package com.library.ikev2

import java.security.cert.X509Certificate

/**
 * The IKEv2 EAP credentials and the server's CA certificate, loaded from the backend's VPN config
 * (PtnNiceVpHelper.setCredentials).
 */
object Ikev2Credentials {
    @JvmField var username: String? = null
    @JvmField var password: String? = null
    @JvmField var caCertificate: X509Certificate? = null
}
