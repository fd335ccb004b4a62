/*
 * Implements RateAppRepository over ResidentApi. sendRateApp passes the rating request to
 * saveAppRating and returns its response, while fetchTask sends an update through updateAppRating
 * as a Completable with no result.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.RateAppRepository
import app.rating.RateAppRequest
import app.rating.RateAppResponse
import app.rating.RateAppUpdatingRequest
import io.reactivex.Completable
import io.reactivex.Single

class ServiceDataSource(
    private val api: ResidentApi
) : RateAppRepository {

    override fun sendRateApp(
        request: RateAppRequest
    ): Single<RateAppResponse> {
        return api.saveAppRating(request)
    }

    override fun fetchTask(
        body: RateAppUpdatingRequest
    ): Completable {
        return api.updateAppRating(body)
    }
}
