/*
 * Callbacks the accounts presenter uses to switch the dialog's visible state, list the accounts
 * and close the dialog.
 */
package accounts

import account.model.PersonalAccountModel
import ui.base.BaseView

interface AccountsView : BaseView {

    fun showState(state: Int)
    fun closeAfterDelay()
    fun showAccounts(accounts: List<PersonalAccountModel>)
}
