/*
 * Success callback of the refresh; it resets the presenter's shared paging fields endReached and
 * pageIndex.
 */
package payment.history

import app.payment.view.PaymentDateViewModel

/**
 * First page after a pull to refresh: the list is rebuilt from it, or the empty state is shown
 * and paging stops.
 */
class RefreshSuccessHandler(
    private val presenter: PaymentHistoryPresenterImpl<*>
) : (List<PaymentDateViewModel>) -> Unit {

    override fun invoke(payments: List<PaymentDateViewModel>) {
        presenter.view?.hideRefresh()
        // The scroll state is reset in both branches, before either the rows or the empty state
        // are shown.
        presenter.view?.resetScrollState()
        if (payments.isNotEmpty()) {
            presenter.view?.setPayments(payments)
            // Rows came back, so paging reopens, and pageIndex goes back to 1 whatever page the
            // earlier scrolling had reached.
            presenter.endReached = false
            presenter.pageIndex = 1
        } else {
            presenter.view?.showEmptyState()
            presenter.endReached = true
        }
    }
}
