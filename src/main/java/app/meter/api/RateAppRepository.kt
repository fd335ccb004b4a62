/*
 * sendRateApp sends a rating and emits the response; fetchTask sends a RateAppUpdatingRequest and
 * completes without a value.
 */
package app.meter.api

import app.rating.RateAppRequest
import app.rating.RateAppResponse
import app.rating.RateAppUpdatingRequest
import io.reactivex.Completable
import io.reactivex.Single

/**
 * App rating (ServiceDataSource).
 */
interface RateAppRepository {
    fun sendRateApp(request: RateAppRequest): Single<RateAppResponse>
    fun fetchTask(body: RateAppUpdatingRequest): Completable
}
