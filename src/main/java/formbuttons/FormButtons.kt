package formbuttons

import android.widget.TextView
import app.selratra.ru.selratra.domain.models.form_v2.Button

/**
 * The button with this name, or null.
 */
fun findButton(name: String, buttons: List<Button>): Button? = buttons.firstOrNull { it.name == name }

/**
 * Shows the button's label on this view, enabled unless the button is locked; a click runs
 * [action].
 */
fun TextView.setupAction(button: Button, action: () -> Unit) {
    text = button.label
    isEnabled = !button.lock
    setOnClickListener { action() }
}
