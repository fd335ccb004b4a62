/*
 * Data-class version of the SettingsItemsData shapes, with a non-null item list, address, account
 * title and data. equals, hashCode and copy are generated, except that the innermost hashCode is
 * written by hand. The toString overrides print the same labels that SettingsItemsData uses.
 */
package app.settings

data class SettingsItemsList(
    val title: String?,
    val items: List<SettingsListItem>
) {
    /**
     * Prints the SettingsItemsData label rather than this class's name.
     */
    override fun toString(): String {
        return "SettingsItemsData(title=$title, items=$items)"
    }

    data class SettingsListItem(
        val address: String,
        val accountTitle: String,
        val orgTitle: String?,
        val data: SettingsListItemData
    ) {
        override fun toString(): String {
            return "Item(address=$address, accountTitle=$accountTitle, orgTitle=$orgTitle, data=$data)"
        }

        data class SettingsListItemData(
            val accountId: String?,
            val organizationId: String?,
            val lkUserId: String?,
            val configId: String?,
            val value: Boolean
        ) {
            // value is hashed first, ahead of the constructor order
            override fun hashCode(): Int {
                // Uses the same formula as
                // SettingsItemsData.SettingsDataItem.SettingsItemData.hashCode, so the same values
                // give the same hash in both classes. equals is still the generated one.
                var result = if (value) 1 else 0
                result = 31 * result + (accountId?.hashCode() ?: 0)
                result = 31 * result + (organizationId?.hashCode() ?: 0)
                result = 31 * result + (lkUserId?.hashCode() ?: 0)
                result = 31 * result + (configId?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Data(value=$value, accountId=$accountId, organizationId=$organizationId, " +
                        "lkUserId=$lkUserId, configId=$configId)"
            }
        }
    }
}
