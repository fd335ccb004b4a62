/*
 * Gson target for a titled list of settings, nested three levels deep. SettingsItemsData holds a
 * title and a list of SettingsDataItem. Each SettingsDataItem holds an address, an account title,
 * an organization name and a SettingsItemData. That innermost class holds a boolean value and four
 * id strings. Every property has a private setter, so values come only from deserialization. Each
 * level's equals compares all of its fields, delegating to the nested class's equals, and hashCode
 * follows the same fields in the same order.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class SettingsItemsData {
    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("items")
    var items: List<SettingsDataItem>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsItemsData) return false

        if (title != other.title) return false
        // Two item lists are equal only when they have the same length and the SettingsDataItem at
        // each position is equal.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // A null title or items hashes as 0, as equals and toString tolerate nulls.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SettingsItemsData(title=$title, items=$items)"
    }

    class SettingsDataItem {

        @SerializedName("address")
        var address: String? = null
            private set

        @SerializedName("account")
        var accountTitle: String? = null
            private set

        @SerializedName("organizationName")
        var orgTitle: String? = null
            private set

        @SerializedName("data")
        var data: SettingsItemData? = null
            private set

        class SettingsItemData {

            @SerializedName("value")
            var value: Boolean = false
                private set

            @SerializedName("accountId")
            var accountId: String? = null
                private set

            @SerializedName("organizationId")
            var organizationId: String? = null
                private set

            @SerializedName("lkUserId")
            var lkUserId: String? = null
                private set

            @SerializedName("configId")
            var configId: String? = null
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other !is SettingsItemData) return false

                if (value != other.value) return false
                if (accountId != other.accountId) return false
                if (organizationId != other.organizationId) return false
                if (lkUserId != other.lkUserId) return false
                if (configId != other.configId) return false

                return true
            }

            override fun hashCode(): Int {
                // The boolean contributes 1 or 0 before the four ids are folded in with the factor
                // 31. Example: with value true and all ids null, the result goes 1, 31, 961,
                // 29791, 923521.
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SettingsDataItem) return false

            if (address != other.address) return false
            if (accountTitle != other.accountTitle) return false
            if (orgTitle != other.orgTitle) return false
            // data is compared through SettingsItemData.equals, so two separately decoded but
            // identical data objects count as equal.
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes as 0.
            var result = address?.hashCode() ?: 0
            result = 31 * result + (accountTitle?.hashCode() ?: 0)
            result = 31 * result + (orgTitle?.hashCode() ?: 0)
            // A null data hashes as 0, as do the null strings before it.
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(address=$address, accountTitle=$accountTitle, orgTitle=$orgTitle, data=$data)"
        }
    }
}
