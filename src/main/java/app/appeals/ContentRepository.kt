package app.appeals

import app.api.ResidentApi
import app.meter.api.PaymentRepository
import app.meter.api.ReviewRepository
import app.model2.Payments

/**
 * Payments of the account chosen in the session store.
 */
class ContentRepository(
    private val api: ResidentApi,
    val sessionStore: PaymentRepository
) : ReviewRepository {

    override fun getPayments(): hf.j_2<Payments> = api.getPayments()

    override fun pay(url: String, body: okhttp3.RequestBody): hf.j_2<app.model2.PaymentResult> = api.pay(url, body)
}
