/*
 * Wraps Android service binding in suspend calls. bind calls bindService and suspends until
 * onServiceConnected converts the binder with the supplied bind function and stores it in service.
 * A mutex keeps bind and unBind from interleaving, and isBound depends only on whether service is
 * non-null. When the system reports a disconnect, onUnBind receives the old service and the field
 * is cleared, so a later bind call binds again.
 */
package com.library.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ServiceBindHolder<B : Any?>(
    private val context: Context,
    private val bind: (IBinder) -> B = {
        it as B
    },
    private val onUnBind: (B) -> Unit = {},
) {

    @Volatile
    var service: B? = null
        private set
    // Continuation of the bind call that is waiting for onServiceConnected; it is null when no
    // caller is waiting.
    private var pendingBind: Continuation<Unit>? = null
    private val logTag = ServiceBindHolder::class.java.simpleName
    private val mutex = Mutex()
    private val serviceConnection: ServiceConnection = ServiceConnectionImpl()
    suspend fun bind(intent: Intent) {
        mutex.withLock {
            // A second caller waits on the lock until the first bind finishes, then sees the
            // service is bound and returns at once.
            if (!isBound()) {
                bindService(intent)
            }
        }
    }

    private suspend fun bindService(intent: Intent) {
        return suspendCoroutine { continuation ->
            pendingBind = continuation
            try {
                Log.d(
                    logTag,
                    "bindService, thread = ${Thread.currentThread().name}"
                )
                // If bindService throws, the continuation is resumed with that exception, so bind
                // fails rather than staying suspended.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                pendingBind = null
                continuation.resumeWithException(e)
            }
        }
    }

    suspend fun unBind() {
        mutex.withLock {
            if (isBound()) {
                context.unbindService(serviceConnection)
                // Clearing service is what lets the next bind call reach bindService again.
                service = null
                pendingBind = null
            }
        }
    }

    fun isBound() = service != null

    inner class ServiceConnectionImpl : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(
                logTag,
                "onServiceConnected, thread = ${Thread.currentThread().name}"
            )
            service = bind(iBinder)
            // A rebind after the service died connects again with no caller waiting, so the
            // continuation is resumed once and cleared.
            val continuation = pendingBind
            pendingBind = null
            continuation?.resume(Unit)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(
                logTag,
                "onServiceDisconnected, thread = ${Thread.currentThread().name}"
            )
            // onUnBind receives the service converted at connect time, before the field is
            // cleared.
            onUnBind(service!!)
            service = null
        }
    }
}
