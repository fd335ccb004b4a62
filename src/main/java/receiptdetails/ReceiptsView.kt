/*
 * Screen callbacks driven by ReceiptsPresenter. handleErrorCode returns true when the view handled
 * the code itself, which skips the presenter's generic error handling.
 */
package receiptdetails

import ui.base.BaseView
import app.payment.PaymentsViewModel
import app.receipt2.ReceiptDetails

interface ReceiptsView : BaseView {

    fun showReceipt(paymentsViewModel: PaymentsViewModel?, period: String?, payAmount: String?)
    fun showProgress(b: Boolean)
    fun showContent(content: ReceiptDetails)
    fun showEmpty()
    fun handleErrorCode(errorCode: Int): Boolean
    fun setDocumentsAvailable(isAvailable: Boolean)
}
