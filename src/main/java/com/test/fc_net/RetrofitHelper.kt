/*
 * Builds one shared Retrofit instance on first access to retrofit, on an OkHttpClient with two
 * HttpInterceptor instances, no automatic connection retry and 60-second timeouts. Calls are
 * adapted by NetCallAdapterFactory, and bodies go through the scalars converter, then Moshi.
 */
package com.test.fc_net

import callback.NetCallAdapterFactory
import interceptor.HttpInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

class RetrofitHelper {

    companion object {

        /**
         * The lazy block runs once, and baseUrl() is read only then, so later changes to it do not
         * reach this instance.
         */
        val retrofit: Retrofit by lazy {

            val builder = OkHttpClient().newBuilder()

            // SSLContext 已初始化，但其 socketFactory 未设置到 builder 上
            val ts = arrayOf<X509TrustManager>(AppTrustManager())
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, ts, SecureRandom())
            sslContext.socketFactory

            //添加拦截器
            builder.addInterceptor(HttpInterceptor(1))
                .addInterceptor(HttpInterceptor(0))

            // With retry off, a failed connection goes straight to the caller.
            builder.retryOnConnectionFailure(false)
            builder.readTimeout(60L, TimeUnit.SECONDS)
            // callTimeout bounds the whole call, connect and read included.
            builder.callTimeout(60L, TimeUnit.SECONDS)
            builder.connectTimeout(60L, TimeUnit.SECONDS)

            val okHttpClient = builder.build()

            // Retrofit tries converters in the order added, so scalars takes String bodies before
            // Moshi sees them.
            Retrofit.Builder()
                .client(okHttpClient)
                // The backend address is a setting (PtnNetHelper.baseUrl), not a fixed host.
                .baseUrl(PtnNetHelper.baseUrl())
                .addCallAdapterFactory(NetCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
        }
    }

}
