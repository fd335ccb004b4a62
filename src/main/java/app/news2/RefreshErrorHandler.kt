/*
 * Handles a failed news load: shows state 2, sets hasError and forwards the throwable.
 */
package app.news2

class RefreshErrorHandler(
    private val presenter: NewsPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.showState(2)
        presenter.pagingState.hasError = true
        presenter.onBaseError(error)
    }
}
