/*
 * Models one button of a form, filled by Gson from JSON keys named like its fields. Equality,
 * hashing and the readable string all cover the same six fields, so two buttons decoded from
 * identical JSON compare equal.
 */
package app.form

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing Serializable lets an instance pass through Java serialization. Only text can be
 * read from outside; the other five fields are private.
 */
class ButtonModel(
    @field:SerializedName("action") private val action: String,
    @field:SerializedName("method") private val method: String,
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("name") private val name: String,
    @field:SerializedName("text") val text: String,
    @field:SerializedName("label") private val label: String
) : Serializable {
    /**
     * Compares field by field and stops at the first difference. Any object that is not a
     * ButtonModel, including null, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ButtonModel) return false

        if (this.action != other.action) return false
        if (this.method != other.method) return false
        if (this.type != other.type) return false
        if (this.name != other.name) return false
        if (this.text != other.text) return false
        if (this.label != other.label) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so swapping two values changes the
     * hash; Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = this.action.hashCode()
        result = 31 * result + this.method.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + this.text.hashCode()
        result = 31 * result + this.label.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("Button(action=")
            append(this@ButtonModel.action)
            append(", method=")
            append(this@ButtonModel.method)
            append(", type=")
            append(this@ButtonModel.type)
            append(", name=")
            append(this@ButtonModel.name)
            append(", text=")
            append(this@ButtonModel.text)
            append(", label=")
            append(this@ButtonModel.label)
            append(')')
        }
    }
}
