/*
 * The ?. calls run only while a view is attached, but onBaseError always receives the error.
 */
package payment.history

/**
 * A failed pull to refresh: the spinner stops and the error goes to the common handling.
 */
class RefreshErrorHandler(
    private val presenter: PaymentHistoryPresenterImpl<*>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        presenter.view?.hideRefresh()
        presenter.onBaseError(error)
    }
}
