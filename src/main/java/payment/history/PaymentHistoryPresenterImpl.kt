/*
 * Loads page 0 for a query and shows either the list or the empty state. It sets pageIndex and
 * endReached, which the fragment's refresh and load-more code also read and write.
 */
package payment.history

import app.usecase.PageUseCase
import mapper.PaymentsMapper
import ui.base.BasePresenter

class PaymentHistoryPresenterImpl<V : PaymentHistoryView>(
    val paymentHistoryUseCase: PageUseCase,
    val userMapperViewModel: PaymentsMapper
) : PaymentHistoryPresenter<V>, BasePresenter<V>() {

    /**
     * Next page to fetch; set to 1 after a non-empty first page.
     */
    var pageIndex = 0
    var endReached = false

    fun loadPayments(query: String) {
        view?.showProgress(true)
        paymentHistoryUseCase
            .fetchPage(0, query)
            .map(userMapperViewModel::mapPaymentsDateToViewModels)
            .safeSubscribe({
                view?.showProgress(false)

                if (it.isNotEmpty()) {
                    view?.setPayments(it)
                    pageIndex = 1
                    endReached = false
                } else {
                    view?.showEmptyState()
                    endReached = true
                }
            }, {
                view?.showProgress(false)
                onBaseError(it)
            })
    }

}
