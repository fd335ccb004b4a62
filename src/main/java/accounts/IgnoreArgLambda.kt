/*
 * A function object that takes a PersonalAccountModel and does nothing.
 */
package accounts

import account.model.PersonalAccountModel

private object IgnoreArgLambda : (PersonalAccountModel) -> Unit {
    override fun invoke(model: PersonalAccountModel) = Unit
}
