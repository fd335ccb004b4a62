/*
 * Error handler that marks the presenter loaded, then passes the error to onBaseError.
 */
package requests.details

class ShowErrorAction(
        private val presenter: RequestDetailsPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        with (presenter) {
            setLoadState(RequestDetailsPresenter.STATE_LOADED)
            onBaseError(error)
        }
    }
}
