/*
 * Toggles this option's value in a multiple-choice field and clears its error, without touching
 * progress.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option

class ToggleOptionValue(
    private val option: Option,
) : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        if (it.values.contains(option.value)) {
            it.values.remove(option.value)
            // When the last selected value is removed, the field's free text value is emptied too.
            if (it.values.isEmpty() && it.value.isNotEmpty()) it.value = ""
        } else {
            it.values.add(option.value)
        }
        it.errorMessage = null
    }
}
