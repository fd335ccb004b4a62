/*
 * On an upload failure it sets state 4, not 2, then calls onBaseError.
 */
package fragments.requests.create_edit

class SendErrorHandler(
    private val presenter: RequestPresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.updateState(4)
        presenter.onBaseError(p1)
    }
}
