/*
 * Gson target holding a title and a keyRequest string. Both stay null until deserialization fills
 * them, and only this class can change them afterwards.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class SettingsItem {
    @SerializedName("title")
    var title: String? = null
        /**
         * The private setter lets outside code read title but not assign it. Gson still fills it
         * through reflection.
         */
        private set

    @SerializedName("keyRequest")
    var keyRequest: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsItem) return false

        if (title != other.title) return false
        if (keyRequest != other.keyRequest) return false

        return true
    }

    /**
     * A null title or keyRequest hashes as 0. equals compares nulls without
     * failing.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (keyRequest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SettingsItem(title=$title, keyRequest=$keyRequest)"
    }
}
