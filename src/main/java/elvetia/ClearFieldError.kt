/*
 * Clears a field's error message so it no longer shows as invalid.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field

object ClearFieldError : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        it.errorMessage = null
    }
}
