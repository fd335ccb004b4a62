package app.meter.api

import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse

/**
 * Payment history: its tabs, and one page of a tab.
 */
interface PageRepository {
    fun getTabs(): hf.j_2<PaymentsHistoryResponse>
    fun fetchPage(page: Int, type: String): hf.j_2<PaymentsHistoryTypeResponse>
}
