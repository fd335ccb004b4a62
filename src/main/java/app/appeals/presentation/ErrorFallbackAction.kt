/*
 * Failure handler: sets state 4, which notifies the view, then passes the error to onBaseError.
 */
package app.appeals.presentation

class ErrorFallbackAction(
    private val presenter: AppealDetailsPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.setState(4)
        presenter.onBaseError(error)
    }
}
