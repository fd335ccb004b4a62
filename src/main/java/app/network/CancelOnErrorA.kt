/*
 * Cancels the wrapped Retrofit call whenever invoked and ignores the throwable passed in.
 */
package app.network

import retrofit2.Call

/** @suppress */
internal class CancelOnErrorA(val continuation: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        continuation.cancel()
    }
}
