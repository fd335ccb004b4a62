/*
 * Screen operations called by the presenter and the fragment's paging code: list updates,
 * placeholder, progress and refresh.
 */
package payment.history

import app.payment.view.PaymentDateViewModel
import ui.base.BaseView

interface PaymentHistoryView : BaseView {
    fun resetScrollState()
    fun setPayments(data: List<PaymentDateViewModel>)
    fun togglePlaceholder(show: Boolean)
    fun showEmptyState()
    fun showProgress(show: Boolean)
    fun appendPayments(data: List<PaymentDateViewModel>)
    fun hideRefresh()
    fun enableLoadMore()
}
