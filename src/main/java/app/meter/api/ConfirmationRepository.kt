/*
 * Meter calls in two model families, app.meter.model and meter, each with its own load and send
 * pair answered by MetersResponse; the year loads and getHistory emit CountersReport.
 */
package app.meter.api

import app.meter.response.MetersResponse
import counters.CountersReport
import io.reactivex.Single

/**
 * Meters: readings to enter, sending them, and their history.
 */
interface ConfirmationRepository {
    fun getMeters(): Single<app.meter.model.Response>
    fun getReducedMeters(): Single<meter.Response>
    fun sendReadings(request: app.meter.model.Request): Single<MetersResponse>
    fun saveReadings(request: meter.Request): Single<MetersResponse>
    fun loadAllYears(): Single<CountersReport>
    fun loadCurrentYear(): Single<CountersReport>
    fun getHistory(): Single<CountersReport>
}
