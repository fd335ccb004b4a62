package accounts

import account.model.PersonalAccountModel

/**
 * Same list conversion as AccountListMapper and AccountsPresenter.AccountListTransformer.
 */
object AccountListConverter : Function1<List<PersonalAccountModel>, List<PersonalAccountModel>> {

    override fun invoke(list: List<PersonalAccountModel>): List<PersonalAccountModel> = PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(list)
}
