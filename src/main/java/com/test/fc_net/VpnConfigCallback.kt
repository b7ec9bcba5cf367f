/*
 * Applies a VPN configuration response: if its code is 200, it writes the OpenVPN profile and
 * strongSwan key into the app's files directory. It stores the password, name and fetch time in
 * PtnNetHelper.configStore, then gives the stored ids and both file paths to PtnNiceVpHelper.
 * onComplete posts eventType on PtnNetEventLiveData, and error responses do nothing else.
 */
package com.test.fc_net

import android.content.Context
import callback.NetCallback
import com.test.fc_vp.PtnNiceVpHelper
import retrofit2.Response
import util.toJsonMap
import java.io.File

class VpnConfigCallback(val context: Context,val eventType:String) : NetCallback<String> {

    override fun onSuccess(response: Response<String>) {
        val vpnData  = response.body()?.toJsonMap()
        vpnData?.let {
            if (it["code"].toString().toDouble()!=200.0){
                return
            }
            // Throws if data is absent or not an object.
            val data =  it["data"] as Map<*, *>
            // iPwd and iName become the text "null" when absent, unlike iKey and okey, which
            // stay null.
            val intKey =   data["iKey"]?.toString()
            val okey =     data["okey"]?.toString()
            val intPwd =   data["iPwd"].toString()
            val intName =  data["iName"].toString()
            if (okey!=null){
                //写入文件-openvpn_default
                PtnNetHelper.writeToFile(okey,context.filesDir.absolutePath+File.separator+"openvpn_default")
            }
            if (intKey!=null){
                //写入文件-strongswan.pem
                PtnNetHelper.writeToFile(intKey,context.filesDir.absolutePath+File.separator+"strongswan.pem")
            }
            PtnNetHelper.apply {
                configStore?.putString("ssssssss",intPwd)
                configStore?.putString("iiiiiii",intName)
                // The two ?. writes are skipped when configStore is null, but this !! throws.
                configStore!!.putLong("service_last_vp_time",System.currentTimeMillis())
            }.apply {
                val idstr = getStoredIds()
                // The pem path is passed even when iKey was absent, so any file already at that
                // path is used.
                PtnNiceVpHelper.setCredentials(idstr.first,idstr.second,context.filesDir.absolutePath+File.separator+"strongswan.pem")
                PtnNiceVpHelper.loadVpnProfile(context.filesDir.absolutePath+File.separator+"openvpn_default")
            }
        }
    }

    override fun onResponseError(response: Response<*>, error: Throwable) {
    }

    override fun onComplete() {
        PtnNetEventLiveData.sendEvent(eventType)
    }
}
