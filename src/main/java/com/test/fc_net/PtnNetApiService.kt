package com.test.fc_net

import annotations.NetRequest
import network.NetCall
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface PtnNetApiService {

    /**
     * The IP-lookup service (ip-api.com's JSON shape); its address is the setting
     * PtnNetHelper.ipLookupUrl(), absolute, so Retrofit ignores the base URL.
     */
    @GET
    fun fetchIpInfo(@Url url: String = PtnNetHelper.ipLookupUrl()): NetCall<String>

    /**
     * The caller supplies the full or relative URL.
     */
    @GET
    fun get(@Url url: String): NetCall<String>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    @NetRequest
    fun postJson(@Url url: String,@Body params: RequestBody): NetCall<String>

    companion object {
        // Created on first use and shared afterwards.
        private val service by lazy { RetrofitHelper.retrofit.create(PtnNetApiService::class.java) }
        fun getApiService(): PtnNetApiService = service
    }
}
