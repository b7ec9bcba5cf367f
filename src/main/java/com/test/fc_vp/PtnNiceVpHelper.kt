/*
 * Starts and stops VPN connections through one shared VpnManager, using a host name and a
 * comma-separated port string. The connect methods turn those into ServerInput lists and pass them
 * to vpnHelper, which must be assigned first; until then every call does nothing. setCredentials
 * and loadVpnProfile read IKEv2 and OpenVPN material from file paths into the global holders
 * Ikev2Credentials and ProfileHolder. vpnState, the lazy listeners and the timeout handler are
 * process-wide state that the whole app shares.
 */
package com.test.fc_vp

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultRegistryOwner
import com.library.ikev2.Ikev2
import com.library.ikev2.Ikev2Credentials
import com.library.openvpn.OpenVpn
import com.library.openvpn.VpnProfile
import com.library.openvpn.core.ConfigParser
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VpnManager
import config.AppConfig
import holder.ProfileHolder
import logging.LogHelper
import servers.ConnectionEntry as ServerInput
import servers.ProtocolServers
import kotlinx.coroutines.CancellationException
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The object lives as long as the process, so anything it holds outlives any single screen; the
 * lint warning about static fields is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
object PtnNiceVpHelper {
    /**
     * Every connect and disconnect call goes through this; while it is null those calls return
     * without doing anything.
     */
    var vpnHelper: VpnManager? = null

    /**
     * Kept as a Lazy object rather than a delegated property, so readers must call .value; the
     * instance is only fetched on that first read.
     */
    val internalVPNStatesListener = lazy {
        InternalVpnStateListener.INSTANCE
    }
    /**
     * Same lazy pattern as the state listener.
     */
    val internalEventListener = lazy {
        InternalEventListener.INSTANCE
    }

    suspend fun connectOpenVpn(
        owner: ActivityResultRegistryOwner,
        name: String,
        host: String,
        ports: String,
        useUdp: Boolean = false,
        timeOut: Int = 15,
    ) {
        // Any failure while building the list or connecting is swallowed, so callers get no error
        // back.
        try {
            // Example: ports "443,1194" gives two entries for the same host, each with the same
            // name, UDP flag and timeout.
            val serversInputs = arrayListOf<ServerInput>()
            // Without a comma the whole string is one port. Split keeps empty segments, so
            // "a,,b" yields an empty middle entry, and the list always has at least one element.
            if (ports.contains(",")) {
                val portList = ports.split(",")
                portList.forEach { port ->
                    serversInputs.add(
                        ServerInput(
                            name, host, port, useUdp, timeOut
                        )
                    )
                }
            } else {
                serversInputs.add(
                    ServerInput(
                        name, host, ports, useUdp, timeOut
                    )
                )
            }

            vpnHelper?.connect(owner, OpenVpn.TYPE, serversInputs)
        } catch (ex: Exception) {
            // Cancellation is rethrown so a cancelled caller coroutine still stops instead of
            // looking like a finished connect.
            if (ex is CancellationException) throw ex
        }
    }

    /**
     * Unlike connectOpenVpn, useUdp and timeOut have no defaults here; the list goes to the IKEv2
     * backend.
     */
    suspend fun connectStrongSwan(
        owner: ActivityResultRegistryOwner,
        name: String,
        host: String,
        ports: String,
        useUdp: Boolean,
        timeOut: Int,
    ) {
        try {
            val serversInputs = arrayListOf<ServerInput>()
            // Same splitting as connectOpenVpn.
            if (ports.contains(",")) {
                val portList = ports.split(",")
                portList.forEach { port ->
                    serversInputs.add(ServerInput(name, host, port, useUdp, timeOut))
                }
            } else {
                serversInputs.add(ServerInput(name, host, ports, useUdp, timeOut))
            }

            vpnHelper?.connect(owner, Ikev2.TYPE, serversInputs)
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
        }
    }

    suspend fun connectAuto(
        owner: ActivityResultRegistryOwner,
        name: String,
        host: String,
        ports: String,
        timeOut: Int,
    ) {
        try {
            // The three lists repeat the same port splitting and differ only in the useUdp flag.
            val tcpOpenVpnServers = arrayListOf<ServerInput>()
            if (ports.contains(",")) {
                val portList = ports.split(",")
                portList.forEach { port ->
                    tcpOpenVpnServers.add(ServerInput(name, host, port, false, timeOut))
                }
            } else {
                tcpOpenVpnServers.add(ServerInput(name, host, ports, false, timeOut))
            }
            val ikev2Servers = arrayListOf<ServerInput>()
            if (ports.contains(",")) {
                val portList = ports.split(",")
                portList.forEach { port ->
                    ikev2Servers.add(ServerInput(name, host, port, true, timeOut))
                }
            } else {
                ikev2Servers.add(ServerInput(name, host, ports, true, timeOut))
            }

            val udpOpenVpnServers = arrayListOf<ServerInput>()
            if (ports.contains(",")) {
                val portList = ports.split(",")
                portList.forEach { port ->
                    udpOpenVpnServers.add(ServerInput(name, host, port, true, timeOut))
                }
            } else {
                udpOpenVpnServers.add(ServerInput(name, host, ports, true, timeOut))
            }

            // Groups are passed in this order: OpenVPN with the UDP flag true, IKEv2 with the flag
            // true, then OpenVPN with the flag false. Example: ports "443" gives three groups of
            // one entry each.
            vpnHelper?.autoConnect(
                owner, arrayListOf(
                    ProtocolServers(OpenVpn.TYPE, udpOpenVpnServers),
                    ProtocolServers(Ikev2.TYPE, ikev2Servers),
                    ProtocolServers(OpenVpn.TYPE, tcpOpenVpnServers)
                )
            )
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
        }
    }

    /**
     * Turns the connection off (both values disconnect; true also cancels an auto connect still
     * trying its groups).
     */
    suspend fun setConnectionEnabled(force: Boolean) {
        vpnHelper?.disconnect(force)
    }

    /**
     * Stores this app plus the Play services, services framework and Play Store packages under
     * "app_black_list". apply() writes in the background, so the event may be logged before the
     * write reaches disk.
     */
    fun saveBlackList(context: Context) {
        val blackList = setOf(
            context.packageName, "com.google.android.gms", "com.google.android.gsf", "com.android.vending",
        )
        AppConfig(context).preferences.edit().putStringSet("app_black_list", blackList).apply()
        LogHelper.logEvent("set_black_me")
    }

    /**
     * Written by InternalVpnStateListener. Until a state is recorded, callers see NOT_CONNECTED.
     */
    @JvmStatic
    var vpnState: VPN.VPNState = VPN.VPNState.NOT_CONNECTED

    /**
     * cert is a file path to an X.509 certificate. Username and password are set even if reading
     * the certificate fails.
     */
    fun setCredentials(userName: String, password: String, cert: String) {
        Ikev2Credentials.username = userName
        Ikev2Credentials.password = password
        var ca: X509Certificate? = null
        try {
            val cf = CertificateFactory.getInstance("X.509")
            ca = FileInputStream(cert).use { cf.generateCertificate(it) } as X509Certificate

        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // After a read or parse error ca is still null here, so any certificate stored earlier is
        // cleared.
        Ikev2Credentials.caCertificate = ca
    }

    /**
     * cert is a path to an OpenVPN config file, which is parsed and then converted into a profile.
     */
    fun loadVpnProfile(cert: String) {
        val isr = InputStreamReader(FileInputStream(cert))
        val cp = ConfigParser()
        var vp: VpnProfile? = null
        try {
            isr.use { cp.parseConfig(it) }
            vp = cp.convertProfile()

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()
        }
        // After a read or parse error vp is null, so the current profile is replaced by null
        // rather than kept.
        ProfileHolder.currentProfile = vp
    }

    /**
     * A message sent to this handler turns a connection that is not up yet off (ConnectTimeoutHandler).
     */
    val connectTimeOutHandler: Handler by lazy {
        // Bound to the main looper, so ConnectTimeoutHandler gets its messages on the UI thread
        // whichever thread posts them.
        Handler(Looper.getMainLooper(), ConnectTimeoutHandler.INSTANCE)
    }

    /**
     * Only a region equal to "us" ignoring case, such as "US", writes the black list. Null or any
     * other region leaves the stored preferences unchanged.
     */
    fun applyRegionBlackList(context: Context, region: String?) {
        if (region.equals("us", ignoreCase = true)) {
            saveBlackList(context)
        }
    }
}
