/*
 * Hides a form group by setting its visible flag to false, the same as HideGroup.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Group

object HideGroupAlt : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        it.visible = false
    }
}
