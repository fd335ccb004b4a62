package teldelia

import ui.base.BaseView
import app.payment.view.TabViewModel

/**
 * View side of the payment tabs screen, driven by TeldeLiaPresenter.
 */
interface TeldeLiaView : BaseView {

    fun showEmptyState()

    fun showTabs(models: List<TabViewModel>)

}
