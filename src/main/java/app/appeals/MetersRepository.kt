package app.appeals

import app.api.ResidentApi
import app.meter.api.ConfirmationRepository
import app.meter.response.MetersResponse
import okhttp3.ResponseBody

/**
 * Meters of the chosen account: the readings to enter (full or reduced form), sending them, and
 * the history and consumption bodies the meters screens parse.
 */
class MetersRepository(
    private val api: ResidentApi
) : ConfirmationRepository {

    override fun getMeters(): hf.j_2<app.meter.model.Response> = api.getMeters()

    override fun getReducedMeters(): hf.j_2<meter.Response> = api.getReducedMeters()

    override fun sendReadings(request: app.meter.model.Request): hf.j_2<MetersResponse> = api.postMeters(request)

    override fun saveReadings(request: meter.Request): hf.j_2<MetersResponse> = api.postReducedMeters(request)

    /** History of every meter, by year (GET /2.0/meters/history). */
    override fun loadAllYears(): hf.j_2<ResponseBody> = api.getRalsaVan()

    /** History of the reduced meters (GET /2.0/reduced-meters/history). */
    override fun loadCurrentYear(): hf.j_2<ResponseBody> = api.getReducedRalsaVan()

    /** Consumption by year (GET /2.0/meters/consumption). */
    override fun getHistory(): hf.j_2<ResponseBody> = api.getMetersConsumption()
}
