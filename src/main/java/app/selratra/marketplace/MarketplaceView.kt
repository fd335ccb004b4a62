/*
 * Implemented by the screen and driven by MarketplacePresenter, which calls showState before
 * showItemDetails when a form arrives.
 */
package app.selratra.marketplace

import app.marketplace.Form
import ui.base.BaseView

/**
 * The order/contact form screen of the marketplace.
 */
interface MarketplaceView : BaseView {
    /** 1 progress only, 2 nothing, 3 the form, 4 the form with the sending overlay. */
    fun showState(state: Int)
    fun showItemDetails(form: Form)
    /** Shows the server's confirmation text with the "open requests" action. */
    fun showPaymentUrl(notification: String)
}
