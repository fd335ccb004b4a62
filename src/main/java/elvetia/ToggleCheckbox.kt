/*
 * Flips whether a checkbox field's own value is in values; for example, values [] becomes [value],
 * and a second call empties it again.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field

/**
 * Checks or unchecks a checkbox field: a checked box holds its own value in values, an unchecked
 * one does not. The error is always cleared.
 */
object ToggleCheckbox : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        if (it.values.contains(it.value)) {
            it.values.remove(it.value)
        } else {
            it.values.add(it.value)
        }
        it.errorMessage = null
    }
}
