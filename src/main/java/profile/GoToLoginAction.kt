/*
 * Sends an attached view to the login screen, and does nothing when detached.
 */
package profile

class GoToLoginAction(
    private val presenter: ProfilePresenter
) : () -> Unit {
    override fun invoke() {
        presenter.view?.goToLoginScreen()
    }
}
