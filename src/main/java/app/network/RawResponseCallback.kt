/*
 * Resumes a suspended coroutine with the whole Retrofit response, whatever its status code, so the
 * caller checks success and the body itself. Only onFailure resumes the coroutine with an
 * exception.
 */
package app.network

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** @suppress */
@PublishedApi
internal class RawResponseCallback(private val continuation: CancellableContinuation<Response<Any>>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
