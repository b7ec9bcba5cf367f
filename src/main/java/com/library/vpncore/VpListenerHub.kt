package com.library.vpncore

import android.os.Handler
import android.os.Looper
import com.library.vpncore.base.VPN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The VPN state hub: the current state (also as a flow), the state listeners, the event callbacks
 * and the traffic totals. VpnStatusService publishes here; screens and the app listen here.
 */
object VpListenerHub {
    private val mutableState = MutableStateFlow(VPN.VPNState.NOT_CONNECTED)
    val stateFlow: StateFlow<VPN.VPNState> = mutableState

    val state: VPN.VPNState get() = mutableState.value

    val listeners: MutableList<VPN.StateListener> = CopyOnWriteArrayList()
    val callbacks: MutableList<VPN.StateChangeListener> = CopyOnWriteArrayList()

    @Volatile var totalDown = 0L
    @Volatile var totalUp = 0L
    @Volatile var speedUp = 0L
    @Volatile var speedDown = 0L

    private val mainHandler = Handler(Looper.getMainLooper())

    fun currentState(): VPN.VPNState = mutableState.value

    /** Records [newState] and tells the listeners on the main thread. */
    fun setState(newState: VPN.VPNState) {
        mutableState.value = newState
        runOnMain { listeners.forEach { it.onStateChanged(newState) } }
    }

    fun dispatchEvent(event: VPN.StateChangeEvent) {
        runOnMain { callbacks.forEach { it.onStateChange(event) } }
    }

    fun setTraffic(totalDown: Long, totalUp: Long, speedDown: Long, speedUp: Long) {
        this.totalDown = totalDown
        this.totalUp = totalUp
        this.speedDown = speedDown
        this.speedUp = speedUp
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
