/*
 * Performs one-time SDK setup when Android creates this content provider as the app process
 * starts, so no explicit init call is needed. It installs default notification factories where
 * none were set, registers each VpnFactory found by ServiceLoader, creates the notification
 * channel on API 26 and later, and loads the app blacklist from assets. The query and modify
 * methods are inert stubs.
 */
package com.library.vpncore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.library.vpncore.impl.DefaultChannelFactory
import com.library.vpncore.impl.DefaultNotificationFactory
import com.library.vpncore.util.AppBlackList
import factory.VpnFactory
import sdk.VpnSdk
import java.util.ServiceLoader

internal class VpnProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = this.context!!
        // Later calls return at once, because the flag is set only after every setup step has run.
        if (VpnSdk.initialized) return true
        val appContext = context.applicationContext
        // The defaults apply only when the host app has not already assigned its own factories.
        if (VpnSdk.notificationChannelFactory == null) {
            VpnSdk.notificationChannelFactory = DefaultChannelFactory()
        }
        if (VpnSdk.notificationFactory == null) {
            VpnSdk.notificationFactory = DefaultNotificationFactory()
        }
        // Factories are keyed by type, so a later factory with the same type replaces the earlier
        // map entry, although both still get init.
        val iterator = ServiceLoader.load(VpnFactory::class.java, VpnFactory::class.java.classLoader).iterator()
        while (iterator.hasNext()) {
            val vpnFactory = iterator.next()
            val type = vpnFactory.type
            VpnSdk.factories[type] = vpnFactory
            vpnFactory.init(appContext)
        }
        // Notification channels exist only from API 26, so earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = VpnSdk.notificationChannelFactory!!.createChannel(appContext)
            NotificationManagerCompat.from(appContext).createNotificationChannel(channel)
        }
        // Checked again under the class lock. An empty asset result leaves blackList null, so a
        // later check reads the assets again.
        if (AppBlackList.blackList == null) {
            synchronized(AppBlackList::class.java) {
                if (AppBlackList.blackList == null) {
                    val blackList = AppBlackList.readAllFromAssets(appContext)
                    if (blackList.isNotEmpty()) {
                        AppBlackList.blackList = blackList
                    }
                }
            }
        }
        VpnSdk.initialized = true
        return true
    }

    /**
     * Nothing is exposed: queries return no cursor, and writes report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
