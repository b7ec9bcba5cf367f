/*
 * Runs a VPN session through a bound foreground status service. Each public operation holds one
 * shared mutex, makes sure the service is bound, and hands connecting or stopping to the service
 * binder. The current state is read from VpListenerHub and is not stored here. Connecting first
 * needs VPN consent, which is obtained either through an ActivityResultRegistry or by launching
 * the system consent screen.
 */
package com.library.vpncore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.core.content.ContextCompat
import com.library.vpncore.base.VPN
import com.library.vpncore.permission.ActivityResultHandler
import com.library.vpncore.util.ServiceBindHolder
import com.library.vpncore.base.VpnManager
import protocol.ProtocolType as ConnectType
import servers.ConnectionEntry as Profile
import servers.ProtocolServers as ProfileItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class VpnHelper(val context: Context) : VpnManager {

    private val mutex = Mutex()

    /**
     * When the binding connects, the service is also started in the foreground with
     * ACTION_START_SERVICE. A failure to start it is swallowed, and the binder is still returned.
     */
    private val bindHolder = ServiceBindHolder<VpnStatusService.Binder>(context, bind = { binder ->
        val service = binder as VpnStatusService.Binder
        try {
            val intent = Intent(context, VpnStatusService::class.java)
            intent.action = VpnStatusService.ACTION_START_SERVICE
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
        }

        return@ServiceBindHolder service
    })

    override suspend fun disconnect(force: Boolean) {
        mutex.withLock {
            try {
                // A repeated call while the session is already stopping or stopped does nothing.
                if (vpnState == VPN.VPNState.DISCONNECTING || vpnState.isDisconnected) return
                checkBind()

                val service = binder.service
                service.shouldReconnect = false
                val job = service.stopService(force)
                // Joining waits for the service's stop job, and the flow wait below then waits for
                // the hub to report the result.
                job.join()

                try {
                    // Wait until the reported state becomes disconnected.
                    withTimeout(10000) {
                        VpListenerHub.stateFlow.first { it.isDisconnected }
                    }
                } catch (e: Exception) {
                    // A timeout is accepted, so disconnect returns after 10 s even if the state
                    // never turns disconnected.
                    if (e !is TimeoutCancellationException) throw e
                }
            } catch (e: Exception) {
                // Only cancellation propagates; every other failure is dropped, so disconnect
                // never throws anything else.
                if (e is CancellationException) throw e
            }
        }
    }

    suspend fun checkAndRequestPermission(context: Context, registry: ActivityResultRegistry?): Boolean {
        // prepare returns null when consent is already granted, so no prompt is needed.
        val permissionIntent = VpnService.prepare(context) ?: return true

        // Without a registry the consent result can't be observed. The screen is launched, needing
        // NEW_TASK outside an Activity, and false makes the caller stop.
        if (registry == null) {
            if (context !is Activity) {
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(permissionIntent)
            return false
        }

        val resultHandler = ActivityResultHandler(registry)
        return try {
            val result = resultHandler.request(permissionIntent)
            result.resultCode == Activity.RESULT_OK
        } finally {
            // Unregistering in finally frees the launcher even if the request throws or is
            // cancelled.
            resultHandler.launcher.unregister()
        }
    }

    /**
     * Returns true only if already bound; otherwise it requests a bind and returns false.
     */
    override suspend fun checkBind(): Boolean {
        if (this.bindHolder.isBound()) {
            return true
        }

        val intent = Intent(context, VpnStatusService::class.java)
        this.bindHolder.bind(intent)
        return false
    }

    suspend fun connectImpl(
        connectType: ConnectType, profiles: List<Profile>
    ): Job? {
        // Returns null, meaning no connect was started, unless the state is disconnected.
        if (!vpnState.isDisconnected)
            return null

        checkBind()
        return binder.connect(connectType, profiles)
    }

    /**
     * Throws if the holder has no service yet.
     */
    val binder: VpnStatusService.Binder
        get() = bindHolder.service!!

    override val vpnState: VPN.VPNState
        get() {
            return VpListenerHub.currentState()
        }

    override suspend fun autoConnect(
        owner: ActivityResultRegistryOwner?,
        profiles: List<ProfileItem>
    ) {
        mutex.withLock {
            try {
                val registry = owner?.activityResultRegistry
                if (!checkAndRequestPermission(context, registry)) {
                    return@withLock
                }

                if (!vpnState.isDisconnected) {
                    return@withLock
                }

                checkBind()
                binder.autoConnect(profiles)
                    .join()
            } catch (e: Exception) {
                // Other errors are swallowed here, but connect has no such catch, so its errors
                // reach the caller.
                if (e is CancellationException) throw e
            }
        }
    }

    override suspend fun connect(
        owner: ActivityResultRegistryOwner?,
        connectType: ConnectType,
        profiles: List<Profile>
    ) {
        // The shared mutex makes connect wait for any running disconnect or autoConnect.
        mutex.withLock {
            val registry = owner?.activityResultRegistry
            if (!checkAndRequestPermission(context, registry)) {
                return@withLock
            }

            connectImpl(connectType, profiles)?.join()
        }
    }
}
