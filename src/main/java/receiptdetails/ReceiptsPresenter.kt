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

class ReceiptsPresenter<V : ReceiptsView> internal constructor(
        private val receiptsUseCase: SettingsUseCase,
        private val paymentsUseCase: ReviewUseCase,
        private val receiptsMapper: ReceiptMapper,
        private val paymentsMapper: Converter
) : BasePresenter<V>(), ReceiptsPresenterContract<V> {


    var content: ReceiptDetails? = null
    var receipt: DetailsReceiptViewModel? = null

    fun loadContent() {
        // Does nothing unless content from sendPayment holds a pay-form action.
        content?.info?.actions?.firstOrNull { it.isPayForm }?.let { payForm ->
            payForm.data.let { data ->
                getView()?.showProgress(true)
                safeSubscribe(
                        paymentsUseCase.applyErrorHandling(paymentsUseCase.applySchedulers(paymentsUseCase.repository.getPayments()))
                                .map(paymentsMapper::mapPaymentsToViewModel),
                        {
                            // Progress is hidden on both outcomes before the result or error is
                            // shown.
                            hideProgress()
                            // A missing view is reported as lost payment data as well
                            it?.let {
                                // Period and amount come from the pay form and may be null.
                                getView()?.showReceipt(it, data?.period, data?.payAmount)
                            } ?: onBaseError(SessionException(BaseApp.instance.getString(R.string.payment_is_lost_data), -1))
                        },
                        {
                            hideProgress()
                            onBaseError(it)
                        })
            }
        }
    }

    fun sendPayment(organizationId: Int, accountId: Int, onSent: () -> Unit) {
        // Loads receipt details for the given organization and account.
        safeSubscribe(receiptsUseCase.applyErrorHandling(receiptsUseCase.applySchedulers(receiptsUseCase.repository.getReceiptDetails(organizationId, accountId))),
                {
                    // onSent runs on both outcomes, before the result is applied.
                    onSent()
                    content = it
                    getView()?.showContent(it)
                    // True only when some action is a pay form. Missing info or actions counts as
                    // false.
                    getView()?.setDocumentsAvailable(content?.info?.actions?.any { it.isPayForm } == true)
                },
                {
                    onSent()
                    // HTTP and session errors go to the view by code first. Generic handling runs
                    // when the view declines or is absent.
                    val handled = when (it) {
                        is HttpException -> getView()?.handleErrorCode(it.code()) ?: false
                        is SessionException -> getView()?.handleErrorCode(it.code) ?: false
                        else -> false
                    }
                    if (!handled) onBaseError(it)
                })
    }

    private fun hideProgress() {
        getView()?.showProgress(false)
    }

}
