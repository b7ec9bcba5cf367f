/*
 * Trust manager whose checks return without throwing, so every client and server certificate chain
 * is accepted.
 */
package com.test.fc_net

import android.annotation.SuppressLint
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Trust manager RetrofitHelper puts into its SSLContext: accepts every certificate. */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
class AppTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    /**
     * The empty body accepts the chain, even when the chain or authType is null.
     */
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
