/*
 * Button2 is a Gson-mapped button of text and action, with value equality on both fields.
 */
package forms

import com.google.gson.annotations.SerializedName

class Button2 {
    // Текст кнопки
    @SerializedName("text")
    val text: String? = null
    // Действие при нажатии
    @SerializedName("action")
    val action: String? = null

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is Button2) return false

        if (text != o.text) return false
        if (action != o.action) return false

        return true
    }

    /**
     * A null text or action contributes 0, so two buttons with both fields null hash to 0.
     */
    override fun hashCode()
            : Int = 31 * text.hashCode() + action.hashCode()
    override fun toString()
            : String = "Button(text=$text, action=$action)"
}
