/*
 * Models a single-line text input decoded by Gson. name, header, placeholder and label are public
 * for display, value is mutable and holds what was typed, and only type stays private. Equality,
 * hashing and the string cover all six fields.
 */
package app.form

import com.google.gson.annotations.SerializedName

class TextModel(
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("header") val header: String,
    @field:SerializedName("value") var value: String?,
    @field:SerializedName("placeholder") val placeholder: String,
    @field:SerializedName("label") val label: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TextModel) return false

        if (this.type != other.type) return false
        if (this.name != other.name) return false
        if (this.header != other.header) return false
        // Because value is mutable, two models that are equal now can become unequal after one is
        // edited, and the hash shifts with it.
        if (this.value != other.value) return false
        if (this.placeholder != other.placeholder) return false
        if (this.label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.type.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.header.hashCode()
        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + this.placeholder.hashCode()
        // The nullable fields value and label each add 0 when they are null.
        result = 31 * result + (this.label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Text(type=")
            append(type)
            append(", name=")
            append(name)
            append(", header=")
            append(header)
            append(", value=")
            // A null value is written as "null".
            append(value)
            append(", placeholder=")
            append(placeholder)
            append(", label=")
            append(label)
            append(')')
        }
    }
}
