/*
 * Bridges a Retrofit callback to a suspended coroutine and resumes it with the body of a
 * successful response. Three cases resume the coroutine with an exception instead: a successful
 * response with a null body, a non-success HTTP status, and a failure reported through onFailure.
 */
package app.network

import kotlin.KotlinNullPointerException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

/** @suppress */
@PublishedApi
internal class NullBodyCheckingCallback(private val continuation: CancellableContinuation<Any>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.raw().isSuccessful) {
            val body = response.body()
            if (body == null) {
                // Retrofit tags each request with an Invocation, which is used here to name the
                // interface method in the message.
                val invocation = call.request().tag(Invocation::class.java)!!
                val method = invocation.method()
                continuation.resumeWithException(KotlinNullPointerException("Response from ${method.declaringClass.name}.${method.name} was null but response body type was declared as non-null"))
            } else {
                continuation.resume(body)
            }
        } else continuation.resumeWithException(HttpException(response))
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
