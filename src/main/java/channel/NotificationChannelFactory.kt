/*
 * Implementations build a NotificationChannel and report its id, each from a Context.
 */
package channel

import android.app.NotificationChannel
import android.content.Context

interface NotificationChannelFactory {
    fun createChannel(context: Context): NotificationChannel
    fun getChannelId(context: Context): String
}
