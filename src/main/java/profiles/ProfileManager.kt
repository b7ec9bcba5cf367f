package profiles

import android.content.Context
import com.library.openvpn.VpnProfile

/**
 * The OpenVPN profiles by UUID; the engine looks up the profile named in its start intent here.
 * save() keeps the UUID set and saveProfile() the profile's name in the app's preferences.
 */
class ProfileManager private constructor() {
    val profiles: MutableMap<String, VpnProfile> = LinkedHashMap()

    fun get(uuid: String?): VpnProfile? = profiles[uuid]

    fun save(context: Context) {
        prefs(context).edit().putStringSet("vpnlist", HashSet(profiles.keys)).apply()
    }

    fun saveProfile(context: Context, profile: VpnProfile) {
        prefs(context).edit().putString(profile.uuid.toString(), profile.mName).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("VPNList", Context.MODE_PRIVATE)

    companion object {
        private var instance: ProfileManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ProfileManager =
            instance ?: ProfileManager().also { instance = it }
    }
}
