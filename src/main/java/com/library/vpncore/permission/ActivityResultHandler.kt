/*
 * Turns the callback-based activity-result API into a suspend call. A launcher is registered once
 * with the given registry and posts each result into a channel. request launches an intent and
 * suspends until the next result arrives. The mutex serializes requests, so each caller receives
 * the result of its own launch.
 */
package com.library.vpncore.permission

import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

import java.util.UUID

class ActivityResultHandler(registry: ActivityResultRegistry) {

    private val resultChannel = Channel<ActivityResult>()
    private val mutex = Mutex()
    val launcher: ActivityResultLauncher<Intent> = registry
        .register(
            "ActivityResultHandler#${UUID.randomUUID()}#${
                System.identityHashCode(
                    resultChannel
                )
            }",
            StartActivityForResult()
        ) { result ->
            resultChannel.trySend(result)
        }

    suspend fun request(intent: Intent): ActivityResult {
        mutex.lock()
        try {
            launcher.launch(intent, null)
            return resultChannel.receive()
        } finally {
            mutex.unlock()
        }
    }
}
