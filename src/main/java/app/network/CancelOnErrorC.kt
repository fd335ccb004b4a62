/*
 * On invocation, cancels the stored Retrofit call and disregards its throwable argument.
 */
package app.network

import retrofit2.Call

/** @suppress */
internal class CancelOnErrorC(val continuation: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        continuation.cancel()
    }
}
