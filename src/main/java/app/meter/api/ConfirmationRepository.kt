package app.meter.api

import app.meter.response.MetersResponse
import counters.CountersReport

/**
 * Meters: readings to enter, sending them, and their history.
 */
interface ConfirmationRepository {
    fun getMeters(): hf.j_2<app.meter.model.Response>
    fun getReducedMeters(): hf.j_2<meter.Response>
    fun sendReadings(request: app.meter.model.Request): hf.j_2<MetersResponse>
    fun saveReadings(request: meter.Request): hf.j_2<MetersResponse>
    fun loadAllYears(): hf.j_2<CountersReport>
    fun loadCurrentYear(): hf.j_2<CountersReport>
    fun getHistory(): hf.j_2<CountersReport>
}
