package af

import analytics.EventLogger
import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.fastproxyvpn.speedgoodnice.R

/**
 * The AppsFlyer analytics provider (tag "af"). init starts the SDK with the app's dev key and
 * hands back the attribution of a non-organic install; events are logged with their parameters.
 */
class AfLogger : EventLogger {

    override fun tag(): String = "af"

    override fun init(context: Context, nonOrganic: (String) -> Unit) {
        val appContext = context.applicationContext
        val listener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                if (data?.get("af_status")?.toString() == "Non-organic") {
                    nonOrganic(data["media_source"]?.toString() ?: "Non-organic")
                }
            }

            override fun onConversionDataFail(error: String?) {}

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

            override fun onAttributionFailure(error: String?) {}
        }
        AppsFlyerLib.getInstance().init(appContext.getString(R.string.af_dev_key), listener, appContext)
        AppsFlyerLib.getInstance().start(appContext)
    }

    override fun trackEvent(context: Context, eventName: String, bundle: Bundle?) {
        val values = HashMap<String, Any>()
        bundle?.keySet()?.forEach { key -> bundle.get(key)?.let { values[key] = it } }
        AppsFlyerLib.getInstance().logEvent(context.applicationContext, eventName, values)
    }
}
