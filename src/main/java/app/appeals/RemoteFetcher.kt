/*
 * Contract for fetching a raw response body by URL; TimeRangeFetcher implements it.
 */
package app.appeals

import io.reactivex.Single

interface RemoteFetcher {
    fun fetchByUrl(url: String): Single<okhttp3.ResponseBody>
}
