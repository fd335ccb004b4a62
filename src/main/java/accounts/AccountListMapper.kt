/*
 * Maps personal accounts to view models through the model's mapper; the presenters apply it to the
 * accounts in each getAccounts response.
 */
package accounts

import account.model.PersonalAccountModel
import accounts3.PersonalAccount

object AccountListMapper : Function1<List<PersonalAccount>, List<PersonalAccountModel>> {

    override fun invoke(list: List<PersonalAccount>): List<PersonalAccountModel> = PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(list)
}
