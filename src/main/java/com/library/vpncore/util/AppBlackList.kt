/*
 * Reads the newline-separated app_black_list asset into a set of trimmed lines and holds the
 * loaded set for later lookups.
 */
package com.library.vpncore.util

import android.content.Context

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlin.math.max

object AppBlackList {
    /**
     * Null until VpnProvider has read the asset.
     */
    var blackList: Set<String>? = null
    fun readAllFromAssets(context: Context): Set<String>{
        try {
            context.assets.open("app_black_list").use { stream ->
                val byteArrayOutputStream =
                    ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, stream.available()))
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val len = stream.read(buffer)
                    if (len < 0) {
                        break
                    }
                    byteArrayOutputStream.write(buffer, 0, len)
                }
                // Decodes the bytes as UTF-8 and splits on "\n". Trimming strips any "\r", and a
                // trailing newline or a blank line adds an empty string to the set.
                return String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8)
                    .split("\n")
                    .asSequence()
                    .map { it.trim() }
                    .toSet()
            }

        } catch (e: IOException) {
            // On an IOException, such as a missing asset, the trace is printed and an empty set is
            // returned.
            e.printStackTrace()
        }
        return emptySet()
    }
}
