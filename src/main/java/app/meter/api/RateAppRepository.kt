package app.meter.api

import app.rating.RateAppRequest
import app.rating.RateAppResponse
import app.rating.RateAppUpdatingRequest
import io.reactivex.Completable

/**
 * App rating (ServiceDataSource).
 */
interface RateAppRepository {
    fun sendRateApp(request: RateAppRequest): hf.j_2<RateAppResponse>
    fun fetchTask(body: RateAppUpdatingRequest): Completable
}
