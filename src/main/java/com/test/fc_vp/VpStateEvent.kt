package com.test.fc_vp

/** VPN state event sent on PtnVpEventLiveData: a type and its parameters (also read as `data`). */
data class VpStateEvent(val type: String, val params: HashMap<String, Any?>) {
    val data: HashMap<String, Any?> get() = params
}
