/*
 * Loads receipts and payments through use-case Singles and pushes the results to a ReceiptView. It
 * keeps the loaded receipt list and a selected index as shared state. loadReceipts stores the
 * list's years and resets the selection before a success handler shows the receipt card.
 * loadPayments maps payments to a view model and shows them with the chosen receipt's period and
 * amount. Small callable handler classes serve as success and error callbacks, and each one clears
 * the refresh or progress indicator before forwarding to handleList or handleThrowable. Helpers in
 * the other files are passed to withSelection to read or change the selection.
 */
package app.payments

import app.convert.Converter
import app.receipt2.ReceiptData
import app.receipt2.ReceiptKeyValue
import app.receipt2.ReceiptList
import app.usecase.ReviewUseCase
import app.usecase.SettingsUseCase
import ui.base.BasePresenter

class PaymentsPresenter<V : ReceiptView> constructor(
    val receiptsUseCase: SettingsUseCase,
    private val paymentsUseCase: ReviewUseCase,
    private val paymentsMapperViewModel: Converter
) : BasePresenter<V>(), PresenterContract<V> {

    /**
     * Position in receipts; it stays null until a load returns years, and it becomes -1 when
     * ReceiptIndexFinder finds no matching title.
     */
    var selectedIndex: Int? = null
    var receipts: List<ReceiptKeyValue>? = null

    override fun loadReceipts() {
        view?.setRefreshing2(true)

        val receiptsSingle = receiptsUseCase.wrapSingle(
            receiptsUseCase.prepareSingle(receiptsUseCase.repository.getReceipts())
        )

        // doOnSuccess runs ReceiptsLoadedHandler before ContentLoadedHandler, so receipts and
        // selectedIndex are already set when the card is shown.
        safeSubscribe(
            receiptsSingle.doOnSuccess(ReceiptsLoadedHandler(this)),
            ContentLoadedHandler(this),
            LoadErrorHandler(this)
        )
    }

    override fun loadPayments(receipt: ReceiptData?) {
        view?.setRefreshing2(true)

        val paymentsSingle = paymentsUseCase.wrapSingle(
            paymentsUseCase.prepareSingle(paymentsUseCase.repository.getPayments())
        )

        safeSubscribe(
            paymentsSingle.map(paymentsMapperViewModel::mapPaymentsToViewModel),
            { viewModel ->
                view?.setRefreshing2(false)
                // With a null receipt, both the period and the amount reach the view as null.
                view?.showPaymentMethod(viewModel, receipt?.period, receipt?.paymentAmount)
            },
            { error: Throwable ->
                view?.setRefreshing2(false)
                onBaseError(error)
            }
        )
    }


    class ReceiptsLoadedHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (ReceiptList) -> Unit {

        override fun invoke(receiptList: ReceiptList) {
            // If years is null, the previous receipts and selection are kept unchanged.
            receiptList.years?.let {
                presenter.selectedIndex = DEFAULT_POSITION
                presenter.receipts = it
            }
        }

    }

    class LoadErrorHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            presenter.view?.setRefreshing2(false)
            presenter.handleThrowable(error)
        }

    }

    class ContentLoadedHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (ReceiptList) -> Unit {

        override fun invoke(content: ReceiptList) {
            presenter.view?.setRefreshing2(false)
            presenter.handleList(content)
        }
    }

    class RefreshedReceiptsHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (ReceiptList) -> Unit {

        override fun invoke(content: ReceiptList) {
            presenter.view?.hideProgress()
            presenter.view?.showReceiptCard(content)
        }
    }

    class RefreshErrorHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            presenter.view?.hideProgress()
            presenter.handleThrowable(error)
        }
    }

    class ReloadedContentHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (ReceiptList) -> Unit {

        override fun invoke(it: ReceiptList) {
            presenter.view?.hideProgress()
            presenter.handleList(it)
        }
    }

    class ReloadErrorHandler(
        private val presenter: PaymentsPresenter<*>
    ) : (Throwable) -> Unit {

        override fun invoke(it: Throwable) {
            presenter.view?.hideProgress()
            presenter.handleThrowable(it)
        }
    }

    /**
     * Shared error path for the handlers: it shows the view's error state, then passes the
     * throwable to the base presenter.
     */
    private fun handleThrowable(error: Throwable) {
        view?.showError()
        onBaseError(error)
    }

    private fun handleList(receiptList: ReceiptList) {
        view?.showError()
        view?.showReceiptCard(receiptList)
    }

    /** Runs [block] with the selected index and the loaded receipts, once both are available. */
    fun withSelection(block: (Int, List<ReceiptKeyValue>) -> Unit) {
        receipts?.let { list ->
            selectedIndex?.let { index -> block(index, list) }
        }
    }

    companion object {
        /**
         * Index selected after every successful receipts load that has years.
         */
        const val DEFAULT_POSITION = 0

        fun viewOf(presenter: PaymentsPresenter<*>): ReceiptView? = presenter.view
    }

}
