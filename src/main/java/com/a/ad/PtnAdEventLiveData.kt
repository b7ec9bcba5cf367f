/*
 * A single LiveData that broadcasts typed ad events. Each sendEvent call builds a map from its
 * non-null values and publishes it on the main scope as a TypedPayload. It then resets the value
 * so the event is not kept.
 */
package com.a.ad

import ads.TypedPayload
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PtnAdEventLiveData : LiveData<TypedPayload?>() {
    // Events are published on the main thread and cleared right after delivery
    val scope = CoroutineScope(Dispatchers.Main)

    fun sendEvent(type: String, default: Any?, vararg any: Pair<String, Any?>) {
        scope.launch {
            val map = hashMapOf<String, Any>()
            // A non-null default goes under the key "default", but a later pair named "default"
            // overwrites it. Pairs whose value is null are dropped, so their key is absent rather
            // than mapped to null.
            default?.run { map["default"] = this }
            any.forEach {
                (it.second)?.run { map[it.first] = this }
            }
            value = TypedPayload(type, map)
            // Observers that are active receive the payload on the first assignment. Going back to
            // null means an observer attached later sees null instead of an old event.
            value = null
        }
    }

    fun sendEvent(type: String, vararg any: Pair<String, Any?>) {
        scope.launch {
            val map = hashMapOf<String, Any>()
            any.forEach {
                (it.second)?.run { map[it.first] = this }
            }
            value = TypedPayload(type, map)
            value = null
        }
    }

}
