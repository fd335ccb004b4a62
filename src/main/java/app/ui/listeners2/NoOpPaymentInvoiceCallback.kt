/*
 * A shared callback that takes invoice content and does nothing with it on each call.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceView

object NoOpPaymentInvoiceCallback : (PaymentInvoiceView.InvoiceContent) -> Unit {
    override fun invoke(p1: PaymentInvoiceView.InvoiceContent) {
    }
}
