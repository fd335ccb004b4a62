package accounts

import account.model.PersonalAccountModel

/**
 * Applies PersonalAccountMapper.fromPersonalAccounts to a whole list; AccountsPresenter uses it
 * after a full load.
 */
object AccountListMapper : Function1<List<PersonalAccountModel>, List<PersonalAccountModel>> {

    override fun invoke(list: List<PersonalAccountModel>): List<PersonalAccountModel> = PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(list)
}
