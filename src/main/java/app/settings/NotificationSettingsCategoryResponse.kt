package app.settings

import com.google.gson.annotations.SerializedName

class NotificationSettingsCategoryResponse {
    @SerializedName("items")
    var items: List<NotificationSettingsCategory>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NotificationSettingsCategoryResponse) return false

        if (items != other.items) return false

        return true
    }

    /**
     * Returns 0 when items is null, for example when "items" is missing. equals
     * and toString still accept null.
     */
    override fun hashCode(): Int {
        return items?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NotificationSettingsCategoryResponse(items=$items)"
    }
}
