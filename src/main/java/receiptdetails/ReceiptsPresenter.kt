/*
 * Loads one month's receipt details and, when asked, the payments data for paying them, then
 * pushes the results into the attached ReceiptsView. sendPayment has to run first, because it
 * stores the result in content. loadContent acts only when content holds an action for which
 * isPayForm is true, and it reads the period and amount from that action's data. Both requests
 * pass through their use case's scheduler and error-handling wrappers and then safeSubscribe.
 * Failures end either in the view's error-code handling or in onBaseError, and every view call is
 * skipped when no view is attached.
 */
package receiptdetails

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BasePresenter
import app.session.SessionException
import app.convert.Converter
import app.receipt2.ReceiptDetails
import app.receipt.mapping.ReceiptMapper
import receipt.model.DetailsReceiptViewModel
import retrofit2.HttpException
import app.usecase.ReviewUseCase
import app.usecase.SettingsUseCase
import app.usecase.ReviewUseCase as PaymentsUseCase
import app.usecase.SettingsUseCase as ReceiptsUseCase

class ReceiptsPresenter<V : ReceiptsView> internal constructor(
        private val receiptsUseCase: SettingsUseCase,
        private val paymentsUseCase: ReviewUseCase,
        private val receiptsMapper: ReceiptMapper,
        private val paymentsMapper: Converter
) : BasePresenter<V>(), ReceiptsPresenterContract<V> {


    /**
     * Set by the success branch of sendPayment and read by loadContent to find the pay-form
     * action.
     */
    var content: ReceiptDetails? = null

    /** The receipts use case, for loading one receipt from a push. */
    val repository: ReceiptsUseCase get() = receiptsUseCase

    /** Maps a loaded receipt to its screen model. */
    val receiptMapper: ReceiptMapper get() = receiptsMapper
    /**
     * Written by OnReceiptLoaded before it passes the payment on to its callback.
     */
    var receipt: DetailsReceiptViewModel? = null

    fun loadContent() {
        // Only the first pay-form action is used. Without content, without actions or without such
        // an action, nothing is loaded and no progress is shown.
        content?.info?.actions?.firstOrNull { it.isPayForm() }?.let { payForm ->
            payForm.data.let { data ->
                view?.showProgress(true)
                safeSubscribe(
                        paymentsUseCase.applyErrorHandling(paymentsUseCase.applySchedulers(paymentsUseCase.repository.getPayments()))
                                .map(paymentsMapper::mapPaymentsToViewModel),
                        {
                            hideProgress()
                            // A missing view is reported as lost payment data as well
                            it?.let {
                                // The period and amount come from the pay-form action, not from
                                // the payments response, and either may be null.
                                view?.showReceipt(it, data?.period, data?.paymentAmount)
                            } ?: onBaseError(SessionException(BaseApp.instance.getString(R.string.payment_is_lost_data), -1))
                        },
                        {
                            hideProgress()
                            onBaseError(it)
                        })
            }
        }
    }

    fun sendPayment(year: Int, month: Int, callback: () -> Unit) {
        // Loads the receipt details of the given year and month.
        safeSubscribe(receiptsUseCase.applyErrorHandling(receiptsUseCase.applySchedulers(receiptsUseCase.repository.fetchReceiptsForMonth(year, month))),
                {
                    // The callback runs before the content is stored or shown, and it runs on
                    // failure as well.
                    callback()
                    content = it
                    view?.showContent(it)
                    // Tells the view whether loadContent would find a pay-form action in this
                    // content.
                    view?.setDocumentsAvailable(content?.info?.actions?.any { it.isPayForm() } == true)
                },
                {
                    callback()
                    // HTTP and session errors go to the view first. A false answer, or no view,
                    // falls through to onBaseError, as every other error does.
                    val handled = when (it) {
                        is HttpException -> view?.handleErrorCode(it.code()) ?: false
                        is SessionException -> view?.handleErrorCode(it.code) ?: false
                        else -> false
                    }
                    if (!handled) onBaseError(it)
                })
    }

    private fun hideProgress() {
        view?.showProgress(false)
    }

    companion object {
        /** Id used while none is known. */
        const val DEFAULT_ID: Int = -1
    }
}
