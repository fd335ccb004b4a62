/*
 * Hides progress after a failed account link and hands the error to onBaseError rather than
 * handleError.
 */
package login.presenter

class OnAccountsError(val presenter: LoginPresenter<LoginView>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.view?.showProgress(false)
        presenter.onBaseError(error)
    }
}
