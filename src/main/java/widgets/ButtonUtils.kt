/*
 * Form helpers: enabling a view, and picking the first button of a named group of a form.
 */
package widgets

import android.view.View
import app.selratra.ru.selratra.domain.models.form_v2.Button
import app.selratra.ru.selratra.domain.models.form_v2.Form

/**
 * Helpers for the views and buttons of a form.
 */
object ButtonUtils {

    @JvmStatic
    fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /**
     * Runs block with the first button of the form's group named zone (e.g. "grp_foot"); nothing
     * runs when the form has no such group or the group no button.
     */
    @JvmStatic
    fun withZone(form: Form, zone: String, block: (Button) -> Unit) {
        // Groups are matched by exact name and the first match wins; a null buttons list counts as
        // no button.
        form.groups.firstOrNull { it.name == zone }?.buttons?.firstOrNull()?.let(block)
    }
}
