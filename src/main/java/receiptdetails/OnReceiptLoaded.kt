package receiptdetails

import app.payment.PaymentsViewModel
import receipt.model.DetailsReceiptViewModel

internal class OnReceiptLoaded(private val presenter: ReceiptsPresenter<*>, private val onDetails: (PaymentsViewModel, Boolean) -> Unit) : (DetailsReceiptViewModel) -> Unit {
    override fun invoke(model: DetailsReceiptViewModel) {
        presenter.receipt = model
        // The button is shown only for a positive amount that may be paid
        val payment = model.summary.payment
        // Debt must exceed 0.0001, so zero or tiny residues like 0.00001 keep the button hidden.
        val showButton = payment != null && payment.form.sum.second > 0.0001 && payment.form.showPayBtn
        // Nothing is reported when the receipt has no payment.
        presenter.receipt?.summary?.payment?.let { onDetails.invoke(it, showButton) }
    }
}
