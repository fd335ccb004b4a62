/*
 * Switches to error-load before reporting the error through onBaseError.
 */
package profile

class LoadErrorHandler(
    private val presenter: ProfilePresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.setState(ProfileState.STATE_ERROR_LOAD)
        presenter.onBaseError(p1)
    }
}
