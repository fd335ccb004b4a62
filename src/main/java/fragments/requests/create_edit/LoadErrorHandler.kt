/*
 * On a failure it sets state 2, then passes the error to the presenter's base error handling.
 */
package fragments.requests.create_edit

class LoadErrorHandler(
    private val presenter: RequestPresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.updateState(2)
        presenter.onBaseError(p1)
    }
}
