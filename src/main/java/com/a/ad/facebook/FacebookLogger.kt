/*
 * Sends named app events to the Facebook SDK's AppEventsLogger and to LogHelper, setting up the
 * SDK on first use. trackEvent calls init whenever no logger exists yet. init reads the app id
 * from manifest metadata, starts the SDK, builds the logger, and, until a stored flag is cleared,
 * schedules a one-time "inst_fb" event three seconds later on the main thread.
 */
package com.a.ad.facebook

import analytics.EventLogger
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import logging.LogHelper

class FacebookLogger : EventLogger {

    private var appEventsLogger: AppEventsLogger? = null

    override fun trackEvent(context: Context, eventName: String, bundle: Bundle?) {
        // If init returns early or newLogger throws, the logger stays null, so the next event
        // tries init again. LogHelper still records the name even when the SDK got nothing.
        if (appEventsLogger == null) {
            init(context) {}
        }
        appEventsLogger?.logEvent(eventName, bundle)
        LogHelper.log(eventName)
    }

    override fun tag(): String = "facebook"

    override fun init(context: Context, nonOrganic: (String) -> Unit) {
        val applicationInfo: ApplicationInfo = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (unused: PackageManager.NameNotFoundException) {
            return
        }
        val metaData = applicationInfo.metaData ?: return
        val appId = metaData.get("com.facebook.sdk.ApplicationId")
        // Only a numeric id reaches the throw; a string, a null or any other value goes on to set
        // up the SDK.
        if (appId is String || appId !is Number) {
            if (!FacebookSdk.isInitialized()) {
                try {
                    FacebookSdk.sdkInitialize(context)
                } catch (throwable: Exception) {
                }
            }
            // The app logs its own events; the SDK logs none by itself.
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            try {
                appEventsLogger = AppEventsLogger.newLogger(context)
            } catch (throwable: Exception) {
            }
            // The "first" flag is written only after the delayed event runs, so a process that
            // ends within those 3000 ms sends "inst_fb" on a later init. The event goes through
            // this logger's trackEvent alone, not through PtnEventTrack.
            val sharedPreferences = context.getSharedPreferences("fa_i", Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean("first", true)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    trackEvent(context, "inst_fb", null)
                    sharedPreferences.edit().putBoolean("first", false).apply()
                }, 3000)
            }
        } else {
            throw FacebookException("App Ids cannot be directly placed in the manifest.They must be prefixed by 'fb' or be placed in the string resource file.")
        }
    }
}
