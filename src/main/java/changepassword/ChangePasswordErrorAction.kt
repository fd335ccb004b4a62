/*
 * On a failed password change, hides the loader with state 2, then passes the error to the
 * presenter's base error handling.
 */
package changepassword

class ChangePasswordErrorAction(private val presenter: ChangePasswordPresenter) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.setViewState(2)
        presenter.onBaseError(error)
    }
}
