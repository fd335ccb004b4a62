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
     * Throws NullPointerException if title, text or type is null, for example when the JSON omits
     * a key. equals and toString accept nulls.
     */
    override fun hashCode(): Int {
        var result = title!!.hashCode()
        result = 31 * result + text!!.hashCode()
        result = 31 * result + type!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "Response(title=$title, text=$text, type=$type)"
    }
}
