/*
 * Models a drop-down field. Gson fills it from JSON, including an options array of OptionModel
 * items, and the mutable value holds the current choice. Equality and hashing compare the option
 * lists element by element through OptionModel.equals.
 */
package app.form

import com.google.gson.annotations.SerializedName

class SelectModel(
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("name") private val name: String,
    @field:SerializedName("header") private val header: String,
    @field:SerializedName("value") var value: String?,
    @field:SerializedName("label") val label: String,
    options: ArrayList<OptionModel>?
) {
    /**
     * Exposed only as a read-only List. The SerializedName annotation sits on this body property
     * because the constructor parameter is not itself a property.
     */
    @field:SerializedName("options")
    val options: List<OptionModel>? = options

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SelectModel) return false

        if (this.type != other.type) return false
        if (this.name != other.name) return false
        if (this.header != other.header) return false
        if (this.value != other.value) return false
        // List equality checks size and each pair of elements in order, so the same options in
        // another order make two models unequal; null equals only null.
        if (this.options != other.options) return false
        if (this.label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.type.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.header.hashCode()
        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + (this.options?.hashCode() ?: 0)
        result = 31 * result + this.label.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Select(type=")
            append(this@SelectModel.type)
            append(", name=")
            append(this@SelectModel.name)
            append(", header=")
            append(this@SelectModel.header)
            append(", value=")
            append(this@SelectModel.value)
            append(", options=")
            append(this@SelectModel.options)
            append(", label=")
            append(this@SelectModel.label)
            append(')')
        }
    }
}
