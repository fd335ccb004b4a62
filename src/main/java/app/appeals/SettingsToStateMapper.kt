package app.appeals

import app.settings.SettingsItemsData
import app.settings.SettingsItemsList

/**
 * Implemented as a Function1 object so it can be passed straight to map, as
 * StatisticsRepository.observeSettings does.
 */
object SettingsToStateMapper : Function1<SettingsItemsData, SettingsItemsList> {

    /**
     * Copies every field one to one and keeps item order; a missing item list gives an empty list,
     * a missing address or account title reads as empty and a missing data object as no ids and off.
     */
    override fun invoke(settings: SettingsItemsData): SettingsItemsList {
        return SettingsItemsList(
            title = settings.title,
            items = settings.items.orEmpty().map { item ->
                SettingsItemsList.SettingsListItem(
                    accountTitle = item.accountTitle.orEmpty(),
                    address = item.address.orEmpty(),
                    orgTitle = item.orgTitle,
                    data = SettingsItemsList.SettingsListItem.SettingsListItemData(
                        accountId = item.data?.accountId,
                        organizationId = item.data?.organizationId,
                        lkUserId = item.data?.lkUserId,
                        configId = item.data?.configId,
                        value = item.data?.value ?: false,
                    ),
                )
            },
        )
    }
}
