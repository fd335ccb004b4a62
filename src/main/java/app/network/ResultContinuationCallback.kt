/*
 * Resumes a suspended coroutine with the body of a successful response, which may be null. A
 * non-success status resumes it with an HttpException instead.
 */
package app.network

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** @suppress */
@PublishedApi
internal class ResultContinuationCallback(private val continuation: CancellableContinuation<Any?>) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.raw().isSuccessful)
            continuation.resume(response.body())
        else continuation.resumeWithException(HttpException(response))
    }

    /**
     * Failures reported by Retrofit, such as I/O errors, pass to the coroutine unchanged.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
