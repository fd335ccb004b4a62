/*
 * The success callback of loadCheckout's request; a missing text becomes an empty string, and
 * nothing is shown when no view is attached.
 */
package app.selratra.marketplace

import app.feedback2.MessageResponse

/**
 * The order was accepted: back to the form state, then the server's text in the notification.
 */
class ItemLoadedHandler(
    private val presenter: MarketplacePresenter
) : (MessageResponse) -> Unit {
    override fun invoke(response: MessageResponse) {
        presenter.showState(3)
        presenter.view?.showPaymentUrl(response.text.orEmpty())
    }
}
