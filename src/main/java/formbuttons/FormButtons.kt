/*
 * Finds form buttons by name and binds one to a text view.
 */
package formbuttons

import android.view.View
import android.widget.TextView
import app.selratra.ru.selratra.domain.models.form_v2.Button

/**
 * The button with this name, or null.
 */
fun findButton(name: String, buttons: List<Button>): Button? = buttons.firstOrNull { it.name == name }

/**
 * Shows this view with the button's label, enabled unless the button is locked; a click runs
 * [action].
 */
fun TextView.setupAction(button: Button, action: () -> Unit) {
    // The view is always shown. A locked button stays visible but disabled, and the new click
    // listener replaces any set earlier.
    visibility = View.VISIBLE
    text = button.label
    isEnabled = !button.lock
    setOnClickListener { action() }
}
