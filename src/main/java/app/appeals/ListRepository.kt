package app.appeals

import app.api.ResidentApi
import app.meter.api.PageRepository
import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse

/**
 * Payment history: the tabs, and one page of the tab of the given type.
 */
class ListRepository(private val api: ResidentApi) : PageRepository {

    override fun getTabs(): hf.j_2<PaymentsHistoryResponse> = api.getPaymentHistory()

    override fun fetchPage(page: Int, type: String): hf.j_2<PaymentsHistoryTypeResponse> =
        api.getPaymentHistoryPage(type, page)
}
