/*
 * Broadcasts network events to observers as one-shot LiveData values. Each sendEvent builds a
 * NetEvent on the main thread and drops pairs with null values. It sets the event and then resets
 * the value to null, so active observers see the event once and later observers do not receive it;
 * observers must ignore the null.
 */
package com.test.fc_net

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetEvent

object PtnNetEventLiveData: LiveData<NetEvent?>() {
    private val coroutineScope = CoroutineScope(Dispatchers.Main)


    fun sendEvent(type:String, vararg any: Pair<String, Any?>) {
        coroutineScope.launch {
            val newMap = hashMapOf<String, Any>()
            any.forEach {
                it.second?.let { second ->
                    newMap[it.first] = second
                }
            }
            val event = NetEvent(type = type, params = newMap)
            value = event
            value = null
        }
    }

    fun sendEvent(type:String, default:Any?, vararg any: Pair<String, Any?>) {
        coroutineScope.launch {
            val newMap = hashMapOf<String, Any>()
            default?.let {
                // The pairs are applied after this, so a pair keyed "default" replaces this value.
                newMap["default"] = it
            }
            any.forEach {
                it.second?.let { second ->
                    newMap[it.first] = second
                }
            }
            value = NetEvent(type = type, params = newMap)
            value = null
        }
    }
}
