/*
 * Puts the message of one form error onto a field, the reverse of ClearFieldError.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.FormError

class SetFieldError(private val error: FormError.Error) : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        it.errorMessage = error.message
    }
}
