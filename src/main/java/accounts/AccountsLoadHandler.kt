/*
 * Handles a fetched account list for the accounts dialog: a non-empty list is shown in the data
 * state and its distinct organization ids are registered for push messages. An empty list only
 * switches the dialog to the empty state.
 */
package accounts

import account.model.PersonalAccountModel
import app.selratra.ru.selratra.fcm.setPushOrgIds
import app.selratra.ru.selratra.presentation.app.BaseApp

class AccountsLoadHandler(private val accountsPresenter: AccountsPresenter) : Function1<List<PersonalAccountModel>, Unit> {

    override fun invoke(accounts: List<PersonalAccountModel>) {
        if (accounts.isNotEmpty()) {
            // Stored first because selectAccount later rebuilds its rows from this list and fails
            // if it is still null.
            accountsPresenter.accounts = accounts

            accountsPresenter.view?.showAccounts(accounts)
            accountsPresenter.updateViewState(DefaultAccountPresenter.STATE_DATA)

            try {
                BaseApp.instance.setPushOrgIds(accounts.map { it.organizationId }.distinct())
            } catch (e: Exception) {
                // consume error
            }

        } else {
            accountsPresenter.updateViewState(DefaultAccountPresenter.STATE_EMPTY)
        }
    }
}
