/*
 * Opens a selection dialog for the form's departments field and writes the chosen option's value
 * into the presenter's form.
 */
package app.appeals.create

import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import app.selecting.SelectingItemFragment
import app.selecting.SelectingItemFragment.Value

class DepartmentOptionsLoader(
    private val presenter: AppealCreateEditFragment,
    private val form: AppealForm,
) : () -> Unit {
    override fun invoke() {
        val source = form.departments
        val options = source.options ?: emptyList()
        val optionValues = mutableListOf<Value>()
        for (o in options) {
            // A null options list becomes empty. An entry is marked selected when its value equals
            // the field's current value.
            val v = Value(o.text, o.value == source.value)
            optionValues.add(v)
        }
        val displayType = SelectingItemFragment.Arg(
            source.label, optionValues, SelectingItemFragment.DisplayType.FLEX, false, null, null, presenter.currentTheme
        )
        SelectingItemFragment.show(presenter.parentFragmentManager, displayType) { item ->
            val chosen = options.find {
                it.text == item.text
            }
            if (chosen != null) {
                presenter.presenter.form?.departments?.value = chosen.value
                if (presenter.presenter.form != null) {
                    presenter.presenter.view?.showForm(presenter.presenter.form!!)
                }
            }
        }
    }
}
