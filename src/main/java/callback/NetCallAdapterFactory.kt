/*
 * Lets Retrofit service methods declared to return NetCall<T> get a NetCall wrapping Retrofit's
 * own Call.
 */
package callback

import network.NetCall
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Lets PtnNetApiService methods return NetCall<T>. */
class NetCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory does not handle the type, so the next factory
        // is tried; a raw NetCall without a type argument is declined as well.
        if (getRawType(returnType) != NetCall::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, NetCall<Any>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): NetCall<Any> = NetCall(call)
        }
    }
}
