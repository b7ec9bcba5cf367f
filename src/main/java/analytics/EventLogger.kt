package analytics

import android.content.Context
import android.os.Bundle

/**
 * One analytics provider (Facebook, AppsFlyer, Firebase) that PtnEventTrack sends every event to.
 */
interface EventLogger {
    // Short provider id; PtnEventTrack keeps one provider per tag
    fun tag(): String

    // Starts the provider; nonOrganic is told the attribution of a non-organic install
    fun init(context: Context, nonOrganic: (String) -> Unit)

    fun trackEvent(context: Context, eventName: String, bundle: Bundle?)
}
