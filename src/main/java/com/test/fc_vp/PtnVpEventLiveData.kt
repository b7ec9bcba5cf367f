/*
 * One-shot event bus on LiveData: sendEvent packs a type and its non-null values into a
 * VpStateEvent, with default stored under "default".
 */
package com.test.fc_vp

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PtnVpEventLiveData :
    LiveData<VpStateEvent?>() {

    private val scope = CoroutineScope(Dispatchers.Main)

    fun sendEvent(type: String, default: Any?, vararg any: Pair<String, Any?>) {
        scope.launch {
            val data = HashMap<String, Any?>()
            default?.let {
                data["default"] = it
            }
            any.forEach {
                if (it.second != null) {
                    data[it.first] = it.second
                }
            }
            // Resetting to null right away means observers active now get the event, but ones
            // attaching later see null, not a replay.
            value = VpStateEvent(type, data)
            value = null
        }
    }

    fun sendEvent(type: String, vararg any: Pair<String, Any?>) {
        scope.launch {
            val data = HashMap<String, Any?>()
            any.forEach {
                if (it.second != null) {
                    data[it.first] = it.second
                }
            }
            value = VpStateEvent(type, data)
            value = null
        }
    }
}
