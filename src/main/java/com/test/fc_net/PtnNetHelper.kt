/*
 * Fetches remote state from the backend and an IP lookup service, then stores it for the rest of
 * the app to read. Every network entry point goes through api(), which first calls
 * ensureInitialized, so configStore, currentIp and appContext are set before a request or URL
 * lookup runs. The "countryCode" and "ip" values that detectCountry saves are read back by
 * requestBody, so they go out with every later backend request. refreshVpnList only asks for the
 * VPN profile once "ip" is stored, so detectCountry has to have succeeded at some point before it.
 * Ad and server rows go into the shared Room instance that database() creates on first use.
 */
package com.test.fc_net

import android.content.Context
import androidx.room.Room
import app.config.DatabaseHolder
import app.vpn.IpLocationInfo
import app.vpn.ProxyRecord
import app.vpn.VpnServerInfo
import callback.NetCallback
import com.fastproxyvpn.speedgoodnice.R
import com.test.fc_net.db.PtnDatabase
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response
import util.toJsonMap
import java.io.File

/**
 * Sends the receiver string to LogHelper under the "PtnNet" tag; each callback in this object uses
 * it to log network errors.
 */
internal fun String.logNet() = LogHelper.log(this, "PtnNet")

/**
 * The app's remote config: country / own IP, global config with the ad units, the VPN server
 * list and the VPN credentials and profile, stored in prefs ([configStore]) and Room
 * (PtnDatabase "net2__"). Each stage ends with an event on PtnNetEventLiveData:
 * nnt_pi_check, nnt_ct, nnt_net_vp, nnt_creet, nnt_pi_current.
 */
object PtnNetHelper {
    /** System properties that point the app at its backend / IP lookup; defaults are app strings. */
    const val BASE_URL_PROPERTY = "ptn.net.base_url"
    const val IP_URL_PROPERTY = "ptn.net.ip_url"

    // Stays null until ensureInitialized runs, which is why every read and write below goes
    // through ?.; only this object can replace it.
    var configStore: AppConfig? = null
        private set

    /** Own public IP from the last IP lookup ("" until known). */
    @Volatile
    var currentIp: String = ""
        private set

    // Also serves as the init marker: ensureInitialized compares the incoming application context
    // to it by identity.
    private var appContext: Context? = null

    // @Synchronized stops two first callers from both creating an AppConfig. Repeat calls with the
    // same application are a no-op, so api() can call this on every request.
    @Synchronized
    fun ensureInitialized(context: Context) {
        val app = context.applicationContext
        if (appContext === app) return
        appContext = app
        configStore = AppConfig(app)
        // Gives currentIp the last known IP right away, before any new lookup has answered.
        currentIp = configStore?.getString("ip", "") ?: ""
        // The GAID lookup runs on a new IO-dispatcher scope and does not block the caller; its
        // callback only logs.
        CoroutineScope(Dispatchers.IO).launch {
            GaidLookup.getGAIDOrRandom(app) { "gaid ready".logNet() }
        }
    }

    // A set system property wins and the string resource is never read. Otherwise appContext!!
    // throws if ensureInitialized has not run yet.
    fun baseUrl(): String =
        System.getProperty(BASE_URL_PROPERTY) ?: appContext!!.getString(R.string.ptn_net_base_url)

    fun ipLookupUrl(): String =
        System.getProperty(IP_URL_PROPERTY) ?: appContext!!.getString(R.string.ptn_net_ip_url)

    // Running ensureInitialized here means each request method below has configStore and the base
    // URLs ready before the service is used.
    private fun api(context: Context): PtnNetApiService {
        ensureInitialized(context)
        return PtnNetApiService.getApiService()
    }

    // Builds the "net2__" database once and stores it in DatabaseHolder for later calls.
    // allowMainThreadQueries lets the DAO inserts in the callbacks below run even when a callback
    // is delivered on the main thread; Room otherwise rejects that.
    private fun database(context: Context): PtnDatabase {
        if (DatabaseHolder.database == null) {
            DatabaseHolder.database = Room.databaseBuilder(context.applicationContext, PtnDatabase::class.java, "net2__")
                .allowMainThreadQueries().build()
        }
        return DatabaseHolder.database!!
    }

    /** What the backend is told about this install. */
    private fun requestBody(context: Context) = JSONObject().apply {
        put("pkg", context.packageName)
        put("gaid", configStore?.getString("gaid", ""))
        put("country", configStore?.getString("countryCode", ""))
        put("ip", configStore?.getString("ip", ""))
    }.toString().toRequestBody("application/json;charset=UTF-8".toMediaType())

    /** Body of a backend answer `{"code":200,"data":...}`; null when the code is not 200. */
    private fun data(response: Response<String>): Any? {
        val map = response.body()?.toJsonMap() ?: return null
        if (map["code"].toString().toDouble() != 200.0) return null
        return map["data"]
    }

    // A missing key or a JSON null gives "", so the record constructors below never receive null
    // strings.
    private fun Map<*, *>.text(key: String) = this[key]?.toString() ?: ""
    // Anything that is not a Number, including a numeric string such as "12", becomes 0.0.
    private fun Map<*, *>.number(key: String) = (this[key] as? Number)?.toDouble() ?: 0.0

    /** Country and own IP from the IP lookup; then nnt_pi_check. */
    fun detectCountry(context: Context) {
        api(context).fetchIpInfo().enqueue(object : NetCallback<String> {
            override fun onSuccess(response: Response<String>) {
                val info = response.body()?.toJsonMap() ?: return
                if (info["status"] != "success") return
                configStore?.putString("countryCode", info.text("countryCode").lowercase())
                configStore?.putString("ip", info.text("query"))
                currentIp = info.text("query")
            }

            override fun onResponseError(response: Response<*>, error: Throwable) {
                "detectCountry: $error".logNet()
            }

            override fun onFailure(error: Throwable) {
                "detectCountry: $error".logNet()
            }

            override fun onComplete() {
                PtnNetEventLiveData.sendEvent("nnt_pi_check")
            }
        })
    }

    /** Global config (prefs) and the ad units (ad_info); then nnt_ct. */
    fun refreshGlobalConfig(context: Context) {
        api(context).postJson("config", requestBody(context)).enqueue(object : NetCallback<String> {
            override fun onSuccess(response: Response<String>) {
                // A body that is not an object, or a code other than 200, returns before any prefs
                // or database write.
                val config = data(response) as? Map<*, *> ?: return
                // Booleans and strings are stored unchanged. Every number is stored as a Float,
                // e.g. "timeout": 10 → 10.0f, which is the type AppConfig.timeoutSeconds reads
                // back. Lists, maps and nulls are not written to prefs.
                config.forEach { (key, value) ->
                    when (value) {
                        is Boolean, is String -> configStore?.put(key.toString(), value)
                        is Number -> configStore?.put(key.toString(), value.toFloat())
                    }
                }
                // With no "ads" list the ad table is left as it was, and no rows are deleted.
                val ads = config["ads"] as? List<*> ?: return
                // One timestamp marks every row of this batch; deleteAdsNotSavedAt then targets
                // rows that do not carry it.
                val savedTimes = System.currentTimeMillis()
                val dao = database(context).ptnDao()
                // Entries that are not JSON objects are skipped. Only an explicit false disables a
                // unit; a missing "enable" counts as enabled.
                ads.filterIsInstance<Map<*, *>>().forEach {
                    dao.insertAd(
                        ProxyRecord(
                            it.text("id"), it.number("size"), it.number("sort"), it.text("source"),
                            it.text("type"), it.text("place"), it["enable"] != false, savedTimes
                        )
                    )
                }
                // Units the backend no longer lists are dropped.
                dao.deleteAdsNotSavedAt(savedTimes)
            }

            override fun onResponseError(response: Response<*>, error: Throwable) {
                "refreshGlobalConfig: $error".logNet()
            }

            override fun onFailure(error: Throwable) {
                "refreshGlobalConfig: $error".logNet()
            }

            override fun onComplete() {
                PtnNetEventLiveData.sendEvent("nnt_ct")
            }
        })
    }

    /**
     * Server list (ad_vp); then nnt_net_vp. When the own IP is known, the VPN credentials and
     * profile follow (VpnConfigCallback, nnt_creet).
     */
    @JvmStatic
    fun refreshVpnList(context: Context) {
        api(context).postJson("servers", requestBody(context)).enqueue(object : NetCallback<String> {
            override fun onSuccess(response: Response<String>) {
                // Server rows are inserted but never deleted here, unlike the ad units in
                // refreshGlobalConfig.
                val servers = data(response) as? List<*> ?: return
                val dao = database(context).ptnDao()
                servers.filterIsInstance<Map<*, *>>().forEach {
                    // "isFree" must be exactly true; a missing value or a string "true" gives
                    // false.
                    dao.insertServer(
                        VpnServerInfo(
                            it.text("address"), it.text("bigCountry"), it.text("iPort"), it.text("name"),
                            it.number("rate"), it.text("smallCountry"), it.number("sort"), it.text("tPort"),
                            it.text("uPort"), it["isFree"] == true, it.number("averagePing")
                        )
                    )
                }
            }

            override fun onResponseError(response: Response<*>, error: Throwable) {
                "refreshVpnList: $error".logNet()
            }

            override fun onFailure(error: Throwable) {
                "refreshVpnList: $error".logNet()
            }

            override fun onComplete() {
                PtnNetEventLiveData.sendEvent("nnt_net_vp")
                // The VPN request is sent only when an own IP is stored, from this run's
                // detectCountry or an earlier one. VpnConfigCallback gets the application context
                // and the event name to send.
                if (configStore?.getString("ip", "")?.isNotEmpty() == true) {
                    api(context).postJson("vpn", requestBody(context))
                        .enqueue(VpnConfigCallback(context.applicationContext, "nnt_creet"))
                }
            }
        })
    }

    /**
     * Location of [address] (a server), or of this device when empty; then nnt_pi_current with the
     * IpLocationInfo as "default" (no "default" when the lookup failed).
     */
    fun lookupIpInfo(context: Context, address: String) {
        val url = if (address.isEmpty()) ipLookupUrl() else "${ipLookupUrl()}/$address"
        // Set only by a successful onSuccess and read in onComplete, so the event carries null
        // after an error or a status other than "success".
        var result: IpLocationInfo? = null
        api(context).fetchIpInfo(url).enqueue(object : NetCallback<String> {
            override fun onSuccess(response: Response<String>) {
                val info = response.body()?.toJsonMap() ?: return
                if (info["status"] != "success") return
                result = IpLocationInfo(
                    info.text("status"), info.text("country"), info.text("countryCode"), info.text("region"),
                    info.text("regionName"), info.text("city"), info.text("zip"), info.text("lat"), info.text("lon"),
                    info.text("timezone"), info.text("isp"), info.text("org"), info.text("as"), info.text("query")
                )
                // Only a lookup of this device updates currentIp. Unlike detectCountry, it does
                // not write "ip" to prefs.
                if (address.isEmpty()) currentIp = info.text("query")
            }

            override fun onResponseError(response: Response<*>, error: Throwable) {
                "lookupIpInfo: $error".logNet()
            }

            override fun onFailure(error: Throwable) {
                "lookupIpInfo: $error".logNet()
            }

            override fun onComplete() {
                PtnNetEventLiveData.sendEvent("nnt_pi_current", result)
            }
        })
    }

    /** Stored VPN user name and password (VpnConfigCallback). */
    fun getStoredIds(): Pair<String, String> =
        Pair(configStore?.getString("iiiiiii", "") ?: "", configStore?.getString("ssssssss", "") ?: "")

    // Replaces the whole file with content, written as UTF-8, and creates the file if it is
    // missing; a missing parent directory makes writeText throw.
    fun writeToFile(content: String, path: String) {
        File(path).writeText(content)
    }
}
