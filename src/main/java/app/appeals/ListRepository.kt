/*
 * Forwards to ResidentApi, with fetchPage passing type before page in the API's order; for
 * example, fetchPage(2, "all") asks for page 2 of the tab "all".
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.PageRepository
import io.reactivex.Single
import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse

/**
 * Payment history: the tabs, and one page of the tab of the given type.
 */
class ListRepository(private val api: ResidentApi) : PageRepository {

    override fun getTabs(): Single<PaymentsHistoryResponse> = api.getPaymentHistory()

    override fun fetchPage(page: Int, type: String): Single<PaymentsHistoryTypeResponse> =
        api.getPaymentHistoryPage(type, page)
}
