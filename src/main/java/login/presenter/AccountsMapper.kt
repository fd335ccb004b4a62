/*
 * Converts the raw login response list into account models by casting it to PersonalAccount items
 * and passing them to PersonalAccountMapper.
 */
package login.presenter

import account.model.PersonalAccountModel
import accounts3.PersonalAccount

object AccountsMapper : (List<Any>) -> List<PersonalAccountModel> {
    override fun invoke(responseAccounts: List<Any>): List<PersonalAccountModel> {
        return PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(responseAccounts as List<PersonalAccount>) as List<PersonalAccountModel>
    }
}
