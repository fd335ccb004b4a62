/*
 * Invoked with the chosen account: the address is stored through the fragment's preferences
 * manager first and then shown, so the filter and the saved value agree.
 */
package app.selratra.ru.selratra.presentation.ui.fragments

import account.model.PersonalAccountModel
import app.meters.AccountPrefs

/**
 * Account picked in the bottom sheet of a container: its address is kept under
 * ORGANIZATION_ADDRESS and shown in the container's organization filter.
 */
class AccountSelectionHandler(private val fragment: ContainerTabsFragment) : Function1<PersonalAccountModel, Unit> {

    override fun invoke(account: PersonalAccountModel) {
        fragment.sharedPreferencesManager.setOrganizationAddress(account.address)
        fragment.showAddress(account.address)
    }
}
