package sdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import channel.NotificationChannelFactory
import factory.VpnFactory
import com.library.vpncore.impl.NotificationFactory
import protocol.ProtocolType

/**
 * VPN SDK settings: the notification factories, the registered protocol factories, the activity a
 * tap on the notification opens, and whether VpnProvider has run.
 */
object VpnSdk {
    var notificationChannelFactory: NotificationChannelFactory? = null
    var notificationFactory: NotificationFactory? = null
    val factories: MutableMap<ProtocolType, VpnFactory> = LinkedHashMap()
    @Volatile var initialized = false
    var launchActivity: Class<*>? = null

    /** Opens [launchActivity]; null while it is unset. */
    fun createContentIntent(context: Context): PendingIntent? {
        val activity = launchActivity ?: return null
        val intent = Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
