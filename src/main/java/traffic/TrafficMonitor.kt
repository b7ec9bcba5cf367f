package traffic

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper

/**
 * Samples the device's byte counters once a second while connected and reports totals since the
 * start and the bytes of the last interval to its listeners.
 */
class TrafficMonitor {
    interface Listener {
        fun updateTraffic(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long)
    }

    val listeners: MutableList<Listener> = ArrayList()
    @Volatile var running = false
    @Volatile var stopped = true
    var startRxBytes = 0L
    var startTxBytes = 0L
    var lastRxBytes = 0L
    var lastTxBytes = 0L
    val handler = Handler(Looper.getMainLooper())

    val updateTask: Runnable = object : Runnable {
        override fun run() {
            if (stopped) return
            val rx = TrafficStats.getTotalRxBytes()
            val tx = TrafficStats.getTotalTxBytes()
            val diffIn = rx - lastRxBytes
            val diffOut = tx - lastTxBytes
            lastRxBytes = rx
            lastTxBytes = tx
            // in total, out total, in during the interval, out during the interval
            listeners.forEach { it.updateTraffic(rx - startRxBytes, tx - startTxBytes, diffIn, diffOut) }
            handler.postDelayed(this, 1000)
        }
    }
}
