package com.test.fc_net.utils

import app.vpn.PingResult
import java.net.InetAddress

/**
 * Pings a server for the server list: runs the system `ping` (3 probes) and reads the average round
 * trip and the packet loss; where no ping program can run, times a reachability probe instead.
 * Blocking: call it off the main thread. Null when the address can't be resolved.
 */
object PingUtils {
    private val avgPattern = Regex("""= [\d.]+/([\d.]+)/""")
    private val lossPattern = Regex("""([\d.]+)% packet loss""")

    @JvmStatic
    fun ping(address: String): PingResult? {
        val ip = try {
            InetAddress.getByName(address)
        } catch (e: Exception) {
            return null
        }
        try {
            val process = ProcessBuilder("ping", "-c", "3", "-W", "2", ip.hostAddress).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            process.waitFor()
            val avg = avgPattern.find(output)?.groupValues?.get(1)?.toDoubleOrNull()
            val loss = lossPattern.find(output)?.groupValues?.get(1) ?: "100"
            if (avg != null) {
                return PingResult(address, ip.hostAddress, "icmp", output, avg, "$loss%", "", "", 0)
            }
        } catch (e: Exception) {
            // no ping program here: fall back to a timed reachability probe
        }
        val start = System.nanoTime()
        val reachable = try { ip.isReachable(2000) } catch (e: Exception) { false }
        val ms = (System.nanoTime() - start) / 1_000_000.0
        return if (reachable) {
            PingResult(address, ip.hostAddress, "probe", "", ms, "0%", "", "", 0)
        } else {
            PingResult(address, ip.hostAddress, "probe", "", 0.0, "100%", "", "", 16)
        }
    }
}
