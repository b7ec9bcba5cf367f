/*
 * Wraps a Retrofit Call so enqueue turns its result into NetCallback calls: onSuccess for a
 * success, onResponseError for an error answer, onFailure when no answer came, then onComplete.
 */
package network

import callback.NetCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** The call type of PtnNetApiService (made by NetCallAdapterFactory): a Retrofit Call reporting to a NetCallback. */
class NetCall<T>(private val call: Call<T>) {

    fun enqueue(callback: NetCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                try {
                    // isSuccessful means a 2xx status; other codes go to onResponseError wrapped
                    // in an HttpException.
                    if (response.isSuccessful) {
                        callback.onSuccess(response)
                    } else {
                        callback.onResponseError(response, HttpException(response))
                    }
                } catch (e: Exception) {
                    // An exception thrown inside onSuccess also lands here, so a callback can see
                    // onResponseError after onSuccess.
                    callback.onResponseError(response, e)
                } finally {
                    callback.onComplete()
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                try {
                    callback.onFailure(t)
                } finally {
                    callback.onComplete()
                }
            }
        })
    }
}
