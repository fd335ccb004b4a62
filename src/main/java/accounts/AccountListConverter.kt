/*
 * Maps a list of personal accounts to view models by delegating to the model's own mapper, keeping
 * no state.
 */
package accounts

import account.model.PersonalAccountModel
import accounts3.PersonalAccount

object AccountListConverter : Function1<List<PersonalAccount>, List<PersonalAccountModel>> {

    override fun invoke(list: List<PersonalAccount>): List<PersonalAccountModel> = PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(list)
}
