package util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

private val mapAdapter: JsonAdapter<Map<String, Any?>> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

/** Parses a JSON object (numbers become Double); null when the text is not a JSON object. */
fun String.toJsonMap(): Map<String, Any?>? = try {
    mapAdapter.fromJson(this)
} catch (e: Exception) {
    null
}
