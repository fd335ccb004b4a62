/*
 * Works the same as SelectOptionAndRefresh: it sets the field's only value to this option's value
 * and drops its error. After that it calls updateProgress on the fragment.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option

class SelectOptionAndRefreshAlt(
    private val option: Option,
    private val presenter: VoteFormFragment,
) : Function1<Field, Unit> {
    override fun invoke(it: Field) {
        it.values.clear()
        it.values.add(option.value)
        it.errorMessage = null
        presenter.updateProgress()
    }
}
