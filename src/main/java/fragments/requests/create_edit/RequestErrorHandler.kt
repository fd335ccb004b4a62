/*
 * On a failed request it sets state 2, then hands the error to onBaseError.
 */
package fragments.requests.create_edit

class RequestErrorHandler(
    private val presenter: RequestPresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.updateState(2)
        presenter.onBaseError(p1)
    }
}
