/*
 * Models one choice of a select list: a stored value plus the text shown for it, filled by Gson
 * and compared by both fields.
 */
package app.form

import com.google.gson.annotations.SerializedName

class OptionModel(
    @field:SerializedName("value") val value: String,
    @field:SerializedName("text") val text: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OptionModel) return false

        if (this.value != other.value) return false
        if (this.text != other.text) return false

        return true
    }

    /**
     * For value "a" and text "b", the hash is 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = this.value.hashCode()
        result = 31 * result + this.text.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Option(value=")
            append(this@OptionModel.value)
            append(", text=")
            append(this@OptionModel.text)
            append(')')
        }
    }
}
