/*
 * Thin wrappers over android.util.Log that fix the tag and level per method so callers pass just
 * the message.
 */
package logging

import android.util.Log

/** Plain debug logger over android.util.Log; the tag defaults to "LogHelper". */
object LogHelper {
    private const val TAG = "LogHelper"

    @JvmStatic
    @JvmOverloads
    fun log(msg: String?, tag: String? = null) {
        // toString on a null message logs the text "null" instead of throwing.
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun logInfo(msg: String?, extra: Any?) {
        Log.i(TAG, if (extra == null) msg.toString() else "$msg $extra")
    }

    @JvmStatic
    fun logDebug(msg: String?) = log(msg)

    @JvmStatic
    fun logEvent(msg: String?) = log(msg, "event")

    @JvmStatic
    fun logLevel(msg: String?) = log(msg, "level")

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
