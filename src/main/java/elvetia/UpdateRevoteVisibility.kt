/*
 * Copies the visibility of a group's "revote" button into a shared boolean holder that the caller
 * also keeps a reference to.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Group
import buttons.findButton
import kotlin.jvm.internal.Ref

class UpdateRevoteVisibility(
    private val flag: Ref.BooleanRef,
) : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        val button = findButton("revote", it.buttons)
        // Without a revote button the flag keeps whatever value it had before.
        if (button != null) {
            flag.element = button.visible
        }
    }
}
