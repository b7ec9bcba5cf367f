/*
 * Formats a byte count with a unit picked by powers of 1024, as a rate or as an amount.
 */
package traffic

import android.content.res.Resources
import com.fastproxyvpn.speedgoodnice.R
import kotlin.math.ln
import kotlin.math.pow

object TrafficFormatter {
    /**
     * Human readable byte count: "512 B", "1.5 KB", ...; with [speed] the unit is per second.
     */
    fun formatByteCount(bytes: Long, speed: Boolean, res: Resources): String {
        val unit = 1024.0
        // exp is the base-1024 logarithm cut to a whole number and capped at 3: 1536 gives 1 and
        // value 1.5 in the KB string; anything under 1024, negatives too, stays in bytes.
        val exp = if (bytes < unit) 0 else minOf((ln(bytes.toDouble()) / ln(unit)).toInt(), 3)
        val value = bytes / unit.pow(exp)
        val id = if (speed) when (exp) {
            0 -> R.string.vpn_speed_b
            1 -> R.string.vpn_speed_kb
            2 -> R.string.vpn_speed_mb
            else -> R.string.vpn_speed_gb
        } else when (exp) {
            0 -> R.string.vpn_volume_b
            1 -> R.string.vpn_volume_kb
            2 -> R.string.vpn_volume_mb
            else -> R.string.vpn_volume_gb
        }
        return res.getString(id, value)
    }
}
