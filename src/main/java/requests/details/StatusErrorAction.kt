/*
 * Error handler that steps the load state back before reporting the error. Updating becomes error,
 * updating-error becomes loaded, and any other state becomes idle, which setLoadState stores
 * without telling the view.
 */
package requests.details

class StatusErrorAction(private val presenter: RequestDetailsPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.setLoadState(
                when (presenter.loadState) {
                    RequestDetailsPresenter.STATE_UPDATING -> RequestDetailsPresenter.STATE_ERROR
                    RequestDetailsPresenter.STATE_UPDATING_ERROR -> RequestDetailsPresenter.STATE_LOADED
                    else -> RequestDetailsPresenter.STATE_IDLE
                }
        )
        presenter.onBaseError(error)
    }
}
