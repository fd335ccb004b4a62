/*
 * Loads payments, and pays by posting a ready OkHttp RequestBody to the given url.
 */
package app.meter.api

import app.model2.Payments
import io.reactivex.Single

/**
 * Payments of the chosen account.
 */
interface ReviewRepository {
    fun getPayments(): Single<Payments>

    fun pay(url: String, body: okhttp3.RequestBody): Single<app.model2.PaymentResult>
}
