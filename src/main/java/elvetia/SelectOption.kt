/*
 * Single-choice selection: replaces the field's values with this option's value and clears the
 * field's error.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option

class SelectOption(
    private val option: Option,
) : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        // Clearing first leaves exactly one value; for example, selecting c on values [a, b] gives
        // [c].
        it.values.clear()
        it.values.add(option.value)
        it.errorMessage = null
    }
}
