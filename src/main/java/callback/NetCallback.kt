package callback

import retrofit2.Response

/** Result of a NetCall: one of onSuccess / onResponseError / onFailure, then always onComplete. */
interface NetCallback<T> {
    /** A 2xx answer. */
    fun onSuccess(response: Response<T>)

    /** An answer arrived but is not 2xx, or handling it in onSuccess threw. */
    fun onResponseError(response: Response<*>, error: Throwable)

    /** No answer: the backend could not be reached or the call failed. */
    fun onFailure(error: Throwable) {}

    fun onComplete()
}
