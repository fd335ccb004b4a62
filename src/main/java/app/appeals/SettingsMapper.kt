package app.appeals

import app.settings.SettingsItemsData
import app.settings.SettingsItemsList

internal object SettingsMapper : (SettingsItemsData) -> SettingsItemsList {
    override fun invoke(content: SettingsItemsData): SettingsItemsList {
        // One entry per item, in order. A missing list, address or account title reads as empty, and
        // a missing data object as no ids and switched off; the other fields pass through unchanged.
        val list = content.items.orEmpty().map {
            val data = SettingsItemsList.SettingsListItem.SettingsListItemData(
                accountId = it.data?.accountId,
                organizationId = it.data?.organizationId,
                lkUserId = it.data?.lkUserId,
                configId = it.data?.configId,
                value = it.data?.value ?: false
            )
            SettingsItemsList.SettingsListItem(
                address = it.address.orEmpty(),
                accountTitle = it.accountTitle.orEmpty(),
                orgTitle = it.orgTitle,
                data = data
            )
        }
        return SettingsItemsList(title = content.title, items = list)
    }
}
