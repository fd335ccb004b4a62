package form.ui.fields

import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option
import androidx.core.os.bundleOf

/**
 * Handles text changes for an option field and triggers holder submission.
 * Clearing the form error is left to the option's text watcher.
 */
class OptionTextChangeHandler(
    private val field: Field,
    private val adapter: MultiCheckFieldHolder.OptionsAdapter,
    private val option: Option
) : Function1<String, Unit> {
    /**
     * The field here is the option's nested field. Its value is updated, then submitted together
     * with the holder's own field and the option.
     */
    override fun invoke(text: String) {
        field.value = text
        adapter.formHolder.submitValue(
            bundleOf(
                Pair("arg_field", adapter.formHolder.field),
                Pair("arg_option", option),
                Pair("arg_require_updating", false)
            )
        )
    }
}
