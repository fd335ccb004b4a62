package app.appeals

import app.settings.SettingsItemsData
import app.settings.SettingsItemsList

/**
 * Implemented as a Function1 object so it can be passed straight to map, as
 * StatisticsRepository.observeSettings does.
 */
object SettingsToStateMapper : Function1<SettingsItemsData, SettingsItemsList> {

    /**
     * Copies every field one to one and keeps item order; an empty item list gives an empty list.
     */
    override fun invoke(settings: SettingsItemsData): SettingsItemsList {
        return SettingsItemsList(
            title = settings.title,
            items = settings.items.map { item ->
                SettingsItemsList.SettingsListItem(
                    account = item.account,
                    address = item.address,
                    organizationName = item.organizationName,
                    data = SettingsItemsList.SettingsListItem.SettingsListItemData(
                        accountId = item.data.accountId,
                        organizationId = item.data.organizationId,
                        lkUserId = item.data.lkUserId,
                        configId = item.data.configId,
                        isEnabled = item.data.isEnabled,
                    ),
                )
            },
        )
    }
}
