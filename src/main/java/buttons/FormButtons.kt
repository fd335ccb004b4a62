/*
 * findButton returns the first button whose name matches, or null; bindButton sets the text,
 * visibility, enabled state and click handler in one call.
 */
package buttons

import android.view.View
import android.widget.TextView
import app.selratra.ru.selratra.domain.models.form_v2.Button

/**
 * The button of the form group with this name, or null.
 */
fun findButton(name: String, buttons: List<Button>): Button? = buttons.firstOrNull { it.name == name }

/**
 * Shows the form button's label on this view, shown and enabled as the button says; a click
 * hands the button to [onClick].
 */
fun TextView.bindButton(button: Button, onClick: (Button) -> Unit) {
    text = button.label
    visibility = if (button.visible) View.VISIBLE else View.GONE
    // A locked button keeps its listener, but a disabled view receives no clicks.
    isEnabled = !button.lock
    setOnClickListener { onClick(button) }
}
