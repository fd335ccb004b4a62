package app.meter.api

import app.model2.Payments

/**
 * Payments of the chosen account.
 */
interface ReviewRepository {
    fun getPayments(): hf.j_2<Payments>

    fun pay(url: String, body: okhttp3.RequestBody): hf.j_2<app.model2.PaymentResult>
}
