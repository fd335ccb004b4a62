/*
 * Runs after the first account links successfully: hides progress, then opens the main screen.
 */
package login.presenter

class OnLoginSuccess(val presenter: LoginPresenter<LoginView>) : Function0<Unit> {
    override fun invoke() {
        presenter.view?.showProgress(false)
        presenter.view?.openMainScreen()
    }

}
