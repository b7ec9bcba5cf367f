/*
 * Forwards events to Firebase Analytics, taking the instance lazily on the first call to init or
 * trackEvent. The instance uses the application context, and the nonOrganic callback is ignored.
 */
package com.a.ana.firebase

import analytics.EventLogger
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseUtils : EventLogger {

    private var analytics: FirebaseAnalytics? = null

    override fun tag(): String = "firebase"

    override fun trackEvent(context: Context, eventName: String, bundle: Bundle?) {
        init(context) {}
        try {
            analytics?.logEvent(eventName, bundle)
        } catch (ignore: Exception) {}
    }

    override fun init(context: Context, nonOrganic: (String) -> Unit) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context.applicationContext)
        }
    }
}
