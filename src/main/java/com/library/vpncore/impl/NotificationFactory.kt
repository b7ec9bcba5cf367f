/*
 * Builds the foreground VPN notification from the current state, with or without traffic totals
 * and speeds.
 */
package com.library.vpncore.impl

import android.app.Notification
import android.content.Context
import com.library.vpncore.base.VPN

interface NotificationFactory {
    fun buildNotification(
        context: Context,
        state: VPN.VPNState,
        totalDown: Long,
        totalUp: Long,
        speedUp: Long,
        speedDown: Long,
    ): Notification

    /**
     * VpnStatusService uses this form, which takes only the state.
     */
    fun buildNotification(context: Context, state: VPN.VPNState): Notification
}
