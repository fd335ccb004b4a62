package form.ui.fields

import androidx.core.os.bundleOf

/**
 * Handles text changes from the date input, updates the bound field and clears errors.
 */
class DateTextChangeHandler(
    private val holder: DateFieldHolder
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Written before submitting, so arg_date carries the new text.
        holder.field.value = value
        // Empty text leaves any shown error in place.
        if (value.isNotEmpty()) {
            holder.clearError()
        }
        holder.submitValue(
            bundleOf(
                Pair("arg_date", holder.field.value),
                Pair("arg_title", holder.field.label),
                Pair("arg_require_updating", false)
            )
        )
    }

}
