/*
 * A click handler for a payment invoice. It opens payments with the pay-form data from the
 * receipt's info.
 */
package app.payments

import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceView
import app.receipt2.ReceiptList

class OnPaymentInvoiceClickAction(
    private val receipt: ReceiptList,
    private val presenter: ReceiptsFragment
) :
    (PaymentInvoiceView.InvoiceContent) -> Unit {
    /**
     * The clicked content is not read. The data becomes null when info or its pay-form action is
     * missing, and null is still passed on, because loadPayments accepts a nullable receipt.
     */
    override fun invoke(content: PaymentInvoiceView.InvoiceContent) {
        // Переход на "Оплата" по номеру z
        val data = receipt.info?.getPayFormAction()?.data
        (presenter.presenter as PaymentsPresenter<*>).loadPayments(receipt = data)
    }
}
