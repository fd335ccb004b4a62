/*
 * Failure handler that sets state 4 before passing the error to onBaseError.
 */
package app.appeals.presentation

class ErrorAction(
    private val presenter: AppealDetailsPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.setState(4)
        presenter.onBaseError(error)
    }
}
