/*
 * Gson target whose "items" array becomes a list of SettingsItem. items stays null when the key is
 * missing, and equals, hashCode and toString all handle that null.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class SettingsGetResponse {
    @SerializedName("items")
    var items: List<SettingsItem>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsGetResponse) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SettingsGetResponse(settings=$items)"
    }
}
