/*
 * Contract the change-password screen implements, so that actions can show success and switch the
 * loader state.
 */
package changepassword

import ui.base.BaseView

interface ChangePasswordView : BaseView {

    fun showSuccessMessage(message: String)

    fun setLoaderState(state: Int)
}
