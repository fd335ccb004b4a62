/*
 * View contract for the receipts screen. It covers monthly receipts for a chosen year, a single
 * receipt card, empty, error and refreshing states, and the payment method form.
 */
package app.payments

import app.payment.PaymentsViewModel
import app.receipt2.ReceiptKeyValue
import app.receipt2.ReceiptList
import ui.base.BaseView

interface ReceiptView : BaseView {
    fun showMonthReceipts(currentYear: String, years: List<ReceiptKeyValue>)

    fun showEmptyState()

    fun showReceiptCard(receipt: ReceiptList)

    fun setRefreshing2(isRefreshing: Boolean)

    fun hideProgress()

    fun showError()

    fun showPaymentMethod(
        form: PaymentsViewModel?,
        date: String?,
        summ: String?
    )
}
