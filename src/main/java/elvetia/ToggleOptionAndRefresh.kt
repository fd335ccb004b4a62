/*
 * Multiple-choice toggle: adds this option's value if it is absent and removes it if present. It
 * then clears the field's error and has the fragment update progress.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option

class ToggleOptionAndRefresh(
    private val option: Option,
    private val presenter: VoteFormFragment,
) : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        if (it.values.contains(option.value)) {
            it.values.remove(option.value)
            // Removing the last value also empties the field's free text; for example, values [a]
            // with value "x" become [] and an empty value.
            if (it.values.isEmpty() && it.value.isNotEmpty()) it.value = ""
        } else {
            it.values.add(option.value)
        }
        it.errorMessage = null
        presenter.updateProgress()
    }
}
