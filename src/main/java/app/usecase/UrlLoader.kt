/*
 * Use case that fetches a URL through UrlApi and returns the raw response body, passed through
 * BaseUseCase's error helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.UrlApi
import okhttp3.ResponseBody
import io.reactivex.Single

class UrlLoader(authorizationRepository: AuthorizationRepository, private val client: UrlApi) : BaseUseCase(authorizationRepository) {

    /** The votes source, under the name the vote screens use. */
    val repository: UrlApi get() = client

    /**
     * The returned Single emits the body once the request completes; errors go through
     * handleSingleErrors first, then mapSingleHttpErrors.
     */
    fun loadUrl(url: String): Single<ResponseBody> {
        return client.load(url)
                .handleSingleErrors()
                .mapSingleHttpErrors()
    }

}
