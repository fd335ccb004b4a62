/*
 * Handles the fetched accounts for the default-account screen. With any accounts, it shows the
 * data state and an address, and registers the distinct organization ids for push messages. With
 * none, it shows the empty state.
 */
package accounts

import account.model.PersonalAccountModel
import app.selratra.ru.selratra.fcm.setPushOrgIds
import app.selratra.ru.selratra.presentation.app.BaseApp

class DefaultAccountHandler(private val presenter: DefaultAccountPresenter) : Function1<List<PersonalAccountModel>, Unit> {

    override fun invoke(accounts: List<PersonalAccountModel>) {
        if (accounts.isNotEmpty()) {
            presenter.updateViewState(DefaultAccountPresenter.STATE_DATA)

            val selectedAccount = accounts.firstOrNull { it.isSelected }

            // Uses the first account flagged as selected; if no account is flagged, an empty
            // string is shown.
            presenter.view?.showAddress(selectedAccount?.address ?: "")

            try {
                BaseApp.instance.setPushOrgIds(accounts.map { it.organizationId }.distinct())
            } catch (e: Exception) {
                // consume error
            }

        } else {
            presenter.updateViewState(DefaultAccountPresenter.STATE_EMPTY)
        }
    }
}
