/*
 * Looks for the "send_result" entry in a group's buttons and binds it to the given Android button
 * with the do-nothing handler. When the group has no such entry, no binding call is made.
 */
package app.form.actions

import app.selratra.ru.selratra.domain.models.form_v2.Group
import kd.ButtonUtils

class SendResultBinder(val button: android.widget.Button): (Group) -> Unit {
    override fun invoke(group: Group) {
        ButtonUtils.findButton("send_result", group.buttons)?.let {
            ButtonUtils.bindButton(button, it, ButtonIgnore.instance)
        }
    }
}
