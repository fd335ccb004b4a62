/*
 * Models a rating field of a form as decoded by Gson, with an optional numeric value. All five
 * fields are private vars, so outside code sees them only through equals, hashCode and toString.
 */
package app.form

import com.google.gson.annotations.SerializedName

class RateModel(
    @field:SerializedName("type") private var type: String,
    @field:SerializedName("name") private var name: String,
    @field:SerializedName("header") private var header: String,
    @field:SerializedName("value") private var value: Int?,
    @field:SerializedName("label") private var label: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RateModel) return false

        if (this.type != other.type) return false
        if (this.name != other.name) return false
        if (this.header != other.header) return false
        // A null value equals only another null value, and Int? values are compared by value, not
        // by boxed identity.
        if (this.value != other.value) return false
        if (this.label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.type.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.header.hashCode()
        // A missing value adds 0 to the hash, the same as a value of 0, because an Int hashes to
        // itself.
        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + this.label.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Rate(type=")
            append(this@RateModel.type)
            append(", name=")
            append(this@RateModel.name)
            append(", header=")
            append(this@RateModel.header)
            append(", value=")
            // A null value is written as the text "null".
            append(this@RateModel.value)
            append(", label=")
            append(this@RateModel.label)
            append(')')
        }
    }
}
