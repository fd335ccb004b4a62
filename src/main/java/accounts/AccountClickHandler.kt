/*
 * Passes each account it is invoked with to the fragment's presenter, whose selectAccount starts
 * linking that account.
 */
package accounts

import account.model.PersonalAccountModel

class AccountClickHandler(private val accountsFragment: AccountsFragment) : Function1<PersonalAccountModel, Unit> {

    override fun invoke(account: PersonalAccountModel) {
        accountsFragment
                .presenter
                .selectAccount(account)
    }
}
