/*
 * Undoes StatusUpdateAction's step on failure (3 goes back to 2, 5 back to 4, any other state
 * becomes the silent 0), then reports the error through onBaseError.
 */
package app.appeals.presentation

class ErrorStateAction(
    private val presenter: AppealDetailsPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val currentState = presenter.currentState
        presenter.setState(
            when (currentState) {
                3 -> 2
                5 -> 4
                else -> 0
            }
        )
        presenter.onBaseError(error)
    }
}
