package com.test.fc_net

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.AppConfig
import java.util.UUID

object GaidLookup {

    // Reads the advertising id off the main thread, stores it (or a random UUID) and reports the raw id on the main thread
    suspend fun getGAIDOrRandom(context: Context, gaidInvoke: (String?) -> Unit) {
        withContext(Dispatchers.IO) {
            val gaid = try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // An opted-out user is treated like a failed lookup, so both yield no id.
                if (adInfo.isLimitAdTrackingEnabled) null else adInfo.id
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) {
                "gaid=$gaid".logNet()
                try {
                    // The stored value is never null, but the callback still gets the raw id,
                    // which may be null.
                    val finalGAID = gaid ?: UUID.randomUUID().toString()
                    AppConfig(context).putString("gaid", finalGAID)
                    gaidInvoke(gaid)
                } catch (e: Exception) {}
            }
        }
    }
}
