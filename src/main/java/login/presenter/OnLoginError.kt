/*
 * Ends progress and sends validation or login request failures to handleError for display.
 */
package login.presenter

class OnLoginError(val presenter: LoginPresenter<LoginView>) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.view?.showProgress(false)
        LoginPresenter.handleError(presenter, error)
    }
}
