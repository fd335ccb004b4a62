package mapper

import app.payment.view.PaymentDateViewModel
import app.payment.view.TabViewModel
import app.payment4.PaymentDate
import app.payment4.Tab

/**
 * Maps payment dates and tabs into their view models, keeping input order.
 */
interface PaymentsMapper {
    fun mapPaymentsByDate(paymentsDate: List<PaymentDate>): ArrayList<PaymentDateViewModel>

    fun mapTabs(tabs: List<Tab>): ArrayList<TabViewModel>
}
