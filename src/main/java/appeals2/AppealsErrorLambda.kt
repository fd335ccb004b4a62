/*
 * Maps a load failure onto a fallback presenter state chosen from the current one, then passes the
 * error to the presenter's base error handling; STATE_IDLE is stored but not rendered.
 */
package appeals2

class AppealsErrorLambda(val presenter: AppealsPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Only the three listed states map to another state; for example,
        // STATE_ORGANISATIONS_LOADED becomes STATE_USER_APPEALS_LOADED.
        val newState = when (presenter.state) {
            AppealsPresenter.STATE_LOADED -> AppealsPresenter.STATE_ERROR_LOADING
            AppealsPresenter.STATE_NO_USER_APPEALS_FOUND -> AppealsPresenter.STATE_NO_APPEALS_FOUND
            AppealsPresenter.STATE_ORGANISATIONS_LOADED -> AppealsPresenter.STATE_USER_APPEALS_LOADED
            else -> AppealsPresenter.STATE_IDLE
        }

        presenter.setState(newState)
        presenter.onBaseError(e)
    }
}
