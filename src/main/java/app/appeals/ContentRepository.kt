/*
 * Forwards payment requests to ResidentApi: getPayments takes no account argument, and pay posts
 * the given body to the given URL unchanged.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.PaymentRepository
import app.meter.api.ReviewRepository
import app.model2.Payments
import io.reactivex.Single

/**
 * Payments of the account chosen in the session store.
 */
class ContentRepository(
    private val api: ResidentApi,
    val sessionStore: PaymentRepository
) : ReviewRepository {

    override fun getPayments(): Single<Payments> = api.getPayments()

    override fun pay(url: String, body: okhttp3.RequestBody): Single<app.model2.PaymentResult> = api.pay(url, body)
}
