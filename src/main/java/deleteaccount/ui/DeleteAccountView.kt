/*
 * Extends ErrorView with the presenter's callbacks for password errors and completed deletion.
 */
package deleteaccount.ui

import app.account.DeleteUserStatus
import ui.base.ErrorView

interface DeleteAccountView : ErrorView {
    fun showPasswordError(data: DeleteUserStatus?)
    fun showDeletionNotification(status: DeleteUserStatus)
}
