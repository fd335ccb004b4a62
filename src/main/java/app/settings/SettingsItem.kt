package app.settings

import com.google.gson.annotations.SerializedName

class SettingsItem {
    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * The JSON key is camelCase "keyRequest", and it must match the server exactly.
     */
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
     * Both title and keyRequest must be non-null here, or !! throws. equals compares nulls without
     * failing.
     */
    override fun hashCode(): Int {
        var result = title!!.hashCode()
        result = 31 * result + keyRequest!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingsItem(title=$title, keyRequest=$keyRequest)"
    }
}
