/*
 * Models a multi-line text input decoded by Gson, with an integer rows count. value is the only
 * mutable field, so entered text can be stored back on the same object. header, value and label
 * may be null.
 */
package app.form

import com.google.gson.annotations.SerializedName

class TextAreaModel(
    @field:SerializedName("rows") private val rows: Int,
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("name") private val name: String,
    @field:SerializedName("header") val header: String?,
    @field:SerializedName("placeholder") val placeholder: String,
    @field:SerializedName("value") var value: String?,
    @field:SerializedName("label") private val label: String?
) {
    /**
     * All seven fields take part, rows included, so two areas that differ only in entered value
     * are not equal, and equality can change as value is edited.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TextAreaModel) return false

        if (this.rows != other.rows) return false
        if (this.type != other.type) return false
        if (this.name != other.name) return false
        if (this.header != other.header) return false
        if (this.placeholder != other.placeholder) return false
        if (this.value != other.value) return false
        if (this.label != other.label) return false

        return true
    }

    /**
     * value is a var, so the hash changes after an edit; an instance kept in a HashSet or used as
     * a HashMap key must not be edited while stored there.
     */
    override fun hashCode(): Int {
        // The Int rows is used directly as the starting value, so rows 3 starts the hash at 3
        // before the first multiply by 31.
        var result = this.rows
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.name.hashCode()
        result = 31 * result + (this.header?.hashCode() ?: 0)
        result = 31 * result + this.placeholder.hashCode()
        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + (this.label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("TextArea(rows=")
            append(this@TextAreaModel.rows)
            append(", type=")
            append(this@TextAreaModel.type)
            append(", name=")
            append(this@TextAreaModel.name)
            append(", header=")
            append(this@TextAreaModel.header)
            append(", placeholder=")
            append(this@TextAreaModel.placeholder)
            append(", value=")
            append(this@TextAreaModel.value)
            append(", label=")
            // A null header, value or label is printed as "null".
            append(this@TextAreaModel.label)
            append(')')
        }
    }
}
