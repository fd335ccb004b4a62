/*
 * The tabs load as a whole; fetchPage takes a tab's type string and a page number.
 */
package app.meter.api

import io.reactivex.Single
import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse

/**
 * Payment history: its tabs, and one page of a tab.
 */
interface PageRepository {
    fun getTabs(): Single<PaymentsHistoryResponse>
    fun fetchPage(page: Int, type: String): Single<PaymentsHistoryTypeResponse>
}
