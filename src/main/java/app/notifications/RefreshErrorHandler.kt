/*
 * Failure callback for a refresh: it reports state 2, sets paging.initial to true and passes the
 * error to onBaseError.
 */
package app.notifications

class RefreshErrorHandler(
        private val presenter: NotificationListPresenter
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {

        presenter.setViewState(2)
        presenter.paging.initial = true
        presenter.onBaseError(e)
    }

}
