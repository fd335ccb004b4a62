/*
 * View side of the receipt screen: it draws each state the presenter sends and opens payment
 * pages.
 */
package miradex.details

import ui.base.BaseView
import ui.base.ViewState

/**
 * Screen of one paid-services receipt.
 */
interface MiraDexDetailsView : BaseView {

    fun renderState(state: ViewState)

    /**
     * Opens the payment page: url itself, or html rendered with url as its base when html is not
     * empty.
     */
    fun openPaymentUrl(url: String, html: String, pageTitle: String?)
}
