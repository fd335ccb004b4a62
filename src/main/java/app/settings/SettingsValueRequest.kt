/*
 * Request body that Gson serializes as either a list of per-config SettingsValue entries, a single
 * boolean value, or both. Both default to null, and with Gson's default settings a null field is
 * left out of the JSON. Equality and hashing treat a null field as its own value.
 */
package app.settings

import com.google.gson.annotations.SerializedName

class SettingsValueRequest(
    @SerializedName("data")
    private val data: List<SettingsValue>? = null,
    @SerializedName("value")
    private val value: Boolean? = null
) {

    class SettingsValue(
        @SerializedName("config_id")
        private val configId: Int?,
        @SerializedName("value")
        private val value: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SettingsValue) return false

            if (value != other.value) return false
            if (configId != other.configId) return false

            return true
        }

        override fun hashCode(): Int {
            // The boolean gives 1 or 0, then configId is folded in. Example: value true with
            // configId 5 gives 31 × 1 + 5 = 36.
            var result = if (value) 1 else 0
            result = 31 * result + (configId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SettingsValue(value=$value, configId=$configId)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SettingsValueRequest) return false

        if (data != other.data) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // A null data or value contributes 0, so a request built with no arguments hashes to 0.
        var result = data?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SettingsValueRequest(data=$data, value=$value)"
    }
}
