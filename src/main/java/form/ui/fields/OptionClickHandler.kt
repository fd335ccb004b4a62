/*
 * Submits a tapped option, paired with the owner's field2 under "arg_field" and "arg_option",
 * through the owner's submitValue.
 */
package form.ui.fields

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Option

class OptionClickHandler(private val owner: RangeFieldViewHolder) : (Option) -> Unit {
    override fun invoke(option: Option) {
        val field = owner.field2
        owner.submitValue(
            bundleOf(
                "arg_field" to field,
                "arg_option" to option
            )
        )
    }
}
