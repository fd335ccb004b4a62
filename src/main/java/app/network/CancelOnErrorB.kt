/*
 * Cancels the held Retrofit call on each invocation, whatever throwable arrives.
 */
package app.network

import retrofit2.Call

/** @suppress */
internal class CancelOnErrorB(val continuation: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        continuation.cancel()
    }
}
