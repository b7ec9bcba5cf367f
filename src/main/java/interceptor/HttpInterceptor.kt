/*
 * An OkHttp interceptor whose mode is fixed at construction: mode 1 logs before passing the
 * request on, any other mode times the call and logs the result.
 */
package interceptor

import annotations.NetRequest
import logging.LogHelper
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import retrofit2.Invocation

/**
 * Network log. Type 1 logs each request (and the body of @NetRequest calls), type 0 logs each
 * answer's code and time.
 */
class HttpInterceptor(private val type: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (type == 1) {
            // Retrofit tags each request with its Invocation; requests without that tag, or whose
            // method lacks @NetRequest, count as unmarked.
            val marked = request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(NetRequest::class.java) == true
            // The body is copied into an okio Buffer and read as UTF-8 for the log line only.
            val body = if (marked) request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() } else null
            LogHelper.log("${request.method} ${request.url}" + (body?.let { " $it" } ?: ""), TAG)
            return chain.proceed(request)
        }
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        LogHelper.log("${response.code} ${request.url} ${System.currentTimeMillis() - start}ms", TAG)
        return response
    }

    private companion object {
        const val TAG = "PtnNet"
    }
}
