package app.appeals

import app.settings.SettingsItemsData
import app.settings.SettingsItemsList

internal object SettingsMapper : (SettingsItemsData) -> SettingsItemsList {
    override fun invoke(content: SettingsItemsData): SettingsItemsList {
        // One entry per item, in order. Ids and the checked flag come from the data accessors, and
        // the other fields pass through unchanged.
        val list = content.items.map {
            val data = SettingsItemsList.SettingsListItem.SettingsListItemData(
                title = it.data.title(),
                accountId = it.data.accountId(),
                organisationId = it.data.organizationId(),
                lkUserKey = it.data.lkUserId(),
                isChecked = it.data.isEnabled()
            )
            SettingsItemsList.SettingsListItem(
                address = it.address,
                account = it.account,
                organizationName = it.organizationName,
                data = data
            )
        }
        return SettingsItemsList(title = content.title, items = list)
    }
}
