/*
 * Finds form buttons, binds them to text views, and builds an appeal's message-form models from
 * JSON. A missing key becomes 0, "" or null, depending on the field.
 */
package kd

import android.view.View
import android.widget.TextView
import app.form.ButtonModel
import app.form.TextAreaModel
import app.selratra.ru.selratra.domain.models.form_v2.Button
import org.json.JSONObject

/**
 * Helpers for form buttons and for the message form of an appeal.
 */
object ButtonUtils {

    /** The button with the given name, or null. */
    @JvmStatic
    fun findButton(name: String, buttons: List<Button>): Button? = buttons.firstOrNull { it.name == name }

    /**
     * Shows the button's label in the view, hidden when the button is not visible and disabled when
     * it is locked; a click hands the button to onClick.
     */
    @JvmStatic
    fun bindButton(view: TextView, button: Button, onClick: (Button) -> Unit) {
        view.text = button.label
        view.visibility = if (button.visible) View.VISIBLE else View.GONE
        // A locked button stays visible but disabled, and a disabled view does not call its click
        // listener.
        view.isEnabled = !button.lock
        // Replaces any earlier click listener on the view.
        view.setOnClickListener { onClick(button) }
    }

    /** The text input of an appeal's message form. */
    @JvmStatic
    fun parseFormInput(json: JSONObject): TextAreaModel = TextAreaModel(
        rows = json.optInt("rows"),
        type = json.optString("type"),
        name = json.optString("name"),
        header = json.stringOrNull("header"),
        placeholder = json.optString("placeholder"),
        value = json.stringOrNull("value"),
        label = json.stringOrNull("label")
    )

    /** The send button of an appeal's message form. */
    @JvmStatic
    fun parseFormButton(json: JSONObject): ButtonModel = ButtonModel(
        action = json.optString("action"),
        method = json.optString("method"),
        type = json.optString("type"),
        name = json.optString("name"),
        text = json.optString("text"),
        label = json.optString("label")
    )

    /**
     * isNull is true both for a missing key and for JSON null. optString alone would give "" for
     * the first and the text "null" for the second.
     */
    private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)
}
