/*
 * Fans each app event out to every registered EventLogger. init rebuilds the provider map, then
 * calls init on each provider with a callback that sends an event name back through trackEvent to
 * all providers.
 */
package com.a.ana

import af.AfLogger
import analytics.EventLogger
import android.content.Context
import android.os.Bundle
import com.a.ana.firebase.FirebaseUtils
import java.util.concurrent.ConcurrentHashMap

object PtnEventTrack {

    private val providers = ConcurrentHashMap<String, EventLogger>()

    fun init(context: Context, vararg loggers: EventLogger) {
        providers.clear()
        // Entries are keyed by tag, so a later logger with the same tag replaces an earlier one.
        // The fixed "af" and "firebase" entries after this replace any passed loggers with those
        // tags. ConcurrentHashMap iteration does not follow insertion order.
        loggers.forEach {
            providers[it.tag()] = it
        }
        val af = AfLogger()
        providers["af"] = af
        providers["firebase"] = FirebaseUtils()
        providers.values.forEach {
            it.init(context) { e ->
                trackEvent(context, e)
            }
        }
    }

    fun trackEvent(context: Context, eventName: String, bundle: Bundle? = null) {
        try {
            // A handler that throws misses that event alone; the providers after it still get it.
            providers.values.forEach {
                try { it.trackEvent(context, eventName, bundle) } catch (ignore: Exception) {}
            }
        } catch (ignore: Exception) {}
    }
}
