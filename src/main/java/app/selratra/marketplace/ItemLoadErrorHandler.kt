/*
 * The failure callback of loadCheckout's request: state 3 is set first, then the error goes to the
 * presenter's common handler.
 */
package app.selratra.marketplace

/**
 * The order failed: back to the form state so it can be sent again, then the common error
 * handling.
 */
class ItemLoadErrorHandler(
    private val presenter: MarketplacePresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.showState(3)
        presenter.onBaseError(error)
    }
}
