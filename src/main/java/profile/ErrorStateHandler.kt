/*
 * On failure, rolls reload states back: error-reload becomes error-load and reload becomes
 * content, while other states stay unchanged. It then reports the error through onBaseError.
 */
package profile

class ErrorStateHandler(
    private val presenter: ProfilePresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        when (presenter.state) {
            ProfileState.STATE_ERROR_RELOAD -> presenter.setState(ProfileState.STATE_ERROR_LOAD)
            ProfileState.STATE_RELOAD -> presenter.setState(ProfileState.STATE_CONTENT)
        }

        presenter.onBaseError(p1)
    }
}
