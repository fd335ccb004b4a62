/*
 * Acts as a callback: given an account, it wraps the account's address in an
 * OrganizationFilterView.Value and passes it to the fragment's showOrganizationFilter.
 */
package app.selratra.ru.selratra.presentation.ui.fragments

import account.model.PersonalAccountModel
import ru.selratra.sdk.uikit.view.OrganizationFilterView

class OrganizationFilterHandler(val fragment: ContainerTabsFragment): (PersonalAccountModel) -> Unit {
    override fun invoke(account: PersonalAccountModel) {
        val filterValue = OrganizationFilterView.Value(account.address)
        fragment.showOrganizationFilter(filterValue)
    }


}
