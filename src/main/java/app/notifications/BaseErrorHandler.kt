/*
 * Error callback that hands any throwable to the presenter's onBaseError handler.
 */
package app.notifications

class BaseErrorHandler(
        private val presenter: NotificationListPresenter
) : (Throwable) -> Unit {

    override fun invoke(
            error: Throwable
    ) {
        presenter.onBaseError(error)
    }

}
