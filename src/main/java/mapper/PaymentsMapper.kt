package mapper

import app.payment.view.PaymentDateViewModel
import app.payment.view.TabViewModel
import app.payment4.PaymentDate
import app.payment4.Tab
import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse

/**
 * Maps payment dates and tabs into their view models, keeping input order.
 */
interface PaymentsMapper {
    fun mapPaymentsByDate(paymentsDate: List<PaymentDate>): ArrayList<PaymentDateViewModel>

    fun mapTabs(tabs: List<Tab>): ArrayList<TabViewModel>

    /** One page of a history tab; a page without items gives an empty list. */
    fun mapPaymentsDateToViewModels(response: PaymentsHistoryTypeResponse): List<PaymentDateViewModel> =
        mapPaymentsByDate(response.items.orEmpty())

    /** The history tabs; a reply without tabs gives an empty list. */
    fun mapTabsToViewModels(response: PaymentsHistoryResponse): List<TabViewModel> =
        mapTabs(response.tabs.orEmpty())
}
