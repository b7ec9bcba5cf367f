package config

import android.content.Context
import android.content.SharedPreferences

/** The app's SharedPreferences store: plain get/put plus the stored connected server address. */
class AppConfig(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Address of the last connected server (key "saveLinkedAddress"); "" when none. */
    val linkedIp: String get() = getString("saveLinkedAddress", "")

    fun getServerKey(): String = linkedIp

    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun putString(key: String, value: String?) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    fun getString(key: String, def: String = ""): String = preferences.getString(key, def) ?: def

    fun getLong(key: String, def: Long = 0L): Long = preferences.getLong(key, def)

    fun getBoolean(key: String, def: Boolean = false): Boolean = preferences.getBoolean(key, def)

    // Remote config (written by com.test.fc_net.PtnNetHelper): country code of the IP lookup,
    // own IP, and the backend's "timeout" (seconds, null until the config arrived).
    fun getCountry(): String = getString("countryCode", "")

    fun countryCode(): String = getCountry()

    fun ip(): String = getString("ip", "")

    fun timeoutSeconds(): Float? = if (preferences.contains("timeout")) preferences.getFloat("timeout", 10f) else null

    fun settings(): SharedPreferences = preferences

    companion object {
        const val NAME = "app_config"
    }
}
