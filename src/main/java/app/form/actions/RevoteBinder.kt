/*
 * Looks for the button keyed "revote" in a group's buttons and binds it to the given text view
 * with the do-nothing handler. When the group has no such button, no binding call is made.
 */
package app.form.actions

import android.widget.TextView
import app.selratra.ru.selratra.domain.models.form_v2.Group
import kd.ButtonUtils

class RevoteBinder(val textView: TextView): (Group) -> Unit {
    override fun invoke(group: Group) {
        ButtonUtils.findButton("revote", group.buttons)?.let {
            ButtonUtils.bindButton(textView, it, ButtonIgnore.instance)
        }
    }
}
