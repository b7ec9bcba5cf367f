/*
 * Builds the ongoing status notification for the VPN service from a connection state and traffic
 * counters. The full overload maps the state to a status string. While connected it shows traffic
 * figures; otherwise it shows the app label with the status. The two-argument overload reads the
 * counters from VpListenerHub. Before either is called, smallIcon must be assigned and VpnSdk must
 * have a notification channel factory, or building throws.
 */
package com.library.vpncore.impl

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import com.fastproxyvpn.speedgoodnice.R
import com.library.vpncore.base.VPN

import com.library.vpncore.VpListenerHub
import sdk.VpnSdk

import traffic.TrafficFormatter

import androidx.core.app.NotificationCompat

class DefaultNotificationFactory : NotificationFactory {

    /**
     * smallIcon must be set to a resource id before any notification is built; 0 means unset.
     */
    companion object {
        var smallIcon: Int = 0
    }


    override fun buildNotification(
        context: Context,
        state: VPN.VPNState,
        totalDown: Long,
        totalUp: Long,
        speedUp: Long,
        speedDown: Long,
    ): Notification {

        // Throws before any builder work when no icon has been assigned.
        if (smallIcon == 0) throw NotificationFactoryException("The notification icon is not set")
        val vpnStatus = when (state) {
            VPN.VPNState.CONNECTED -> R.string.vpn_connected
            VPN.VPNState.CONNECTING -> R.string.vpn_connecting
            VPN.VPNState.CONNECT_FAIL -> R.string.vpn_connect_fail
            // DISCONNECTING shows the same text as CONNECTING.
            VPN.VPNState.DISCONNECTING -> R.string.vpn_connecting
            VPN.VPNState.NOT_CONNECTED -> R.string.vpn_not_connected
        }.let {
            context.getString(it)
        }

        // When connected, the title is the status and the text is the traffic line; in every other
        // state, the title is the app label and the text is the status.
        val (contentTitle, contentText) = if (state == VPN.VPNState.CONNECTED) {
            val resources = context.resources
            // Arguments fill the format string by position (total in, speed in, total out, speed
            // out); speeds are halved first, so a speedDown of 2048 is formatted as 1024.
            vpnStatus to context.getString(
                R.string.statusline_bytecount,
                TrafficFormatter.formatByteCount(totalDown, false, resources),
                TrafficFormatter.formatByteCount(speedDown / 2, true, resources),
                TrafficFormatter.formatByteCount(totalUp, false, resources),
                TrafficFormatter.formatByteCount(
                    speedUp / 2,
                    true, resources
                )
            )
        } else {
            context.packageManager.getApplicationLabel(context.applicationInfo) to vpnStatus
        }

        // The !! throws a NullPointerException if VpnSdk has no channel factory set.
        val channelId = VpnSdk.notificationChannelFactory!!.getChannelId(context)
        val statusNotification = NotificationCompat.Builder(context, channelId)
        // An exception while decoding the icon as a bitmap is swallowed, and the notification is
        // then built without a large icon.
        try {
            val icon = BitmapFactory.decodeResource(context.resources, smallIcon)
            statusNotification.setLargeIcon(icon)
        } catch (e: Exception) {
        }
        statusNotification.setSmallIcon(smallIcon)
        statusNotification.setContentTitle(contentTitle)
        statusNotification.setContentText(contentText)
        // Ongoing stops the user from swiping the notification away.
        statusNotification.setOngoing(true)
        // A content intent is attached only when VpnSdk supplies one.
        val contentIntent: PendingIntent? = VpnSdk.createContentIntent(context)
        if (contentIntent != null) {
            statusNotification.setContentIntent(contentIntent)
        }
        return statusNotification.build()
    }

    override fun buildNotification(context: Context, state: VPN.VPNState): Notification {
        return buildNotification(
            context = context,
            state = state,
            totalDown = VpListenerHub.totalDown,
            totalUp = VpListenerHub.totalUp,
            speedUp = VpListenerHub.speedUp,
            speedDown = VpListenerHub.speedDown
        )
    }

    class NotificationFactoryException(message: String) : RuntimeException(message)
}
