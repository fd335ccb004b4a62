/*
 * After a successful password change, hides the loader with state 2 and, if a view is present,
 * tells it to show the localized success message.
 */
package changepassword

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp

class ChangePasswordSuccessAction(
    val presenter: ChangePasswordPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.setViewState(2)
        val successMessage =
            BaseApp.instance.getString(R.string.change_password_success)
        presenter.view?.showSuccessMessage(successMessage)
    }
}
