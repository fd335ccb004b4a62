/*
 * Screen contract for login; handleError passes fieldView 1 for email and 2 for password.
 */
package login.presenter

import ui.base.BaseView

interface LoginView : BaseView {
    fun showFieldError(fieldView: Int, errorMessage: String)
    fun openMainScreen()
    fun showProgress(show: Boolean)
}
