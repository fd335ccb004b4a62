package app.feedback2

import com.google.gson.annotations.SerializedName

class MessageResponse {
    @SerializedName("title")
    private var title: String? = null

    @SerializedName("text")
    var text: String? = null
        /**
         * Readable from outside, but only the class can assign it. Gson fills it by reflection.
         */
        private set

    @SerializedName("type")
    private var type: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MessageResponse) return false

        if (title != other.title) return false
        if (text != other.text) return false
        if (type != other.type) return false

        return true
    }

    /**
     * A null title, text or type, for example when the JSON omits a key, contributes 0.
     * equals and toString accept nulls.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Response(title=$title, text=$text, type=$type)"
    }
}
