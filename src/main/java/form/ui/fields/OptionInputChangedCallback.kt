/*
 * Stores typed text in an option's nested field, then submits the holder's field and that option
 * with arg_require_updating false, so text edits are flagged differently from check toggles.
 */
package form.ui.fields

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option

class OptionInputChangedCallback(private val field : Field, private val holder : MultiCheckImageFieldHolder, private val option : Option) : (String) -> Unit {
	override fun invoke(text : String) {
		field.value = text
		holder.submitValue(
			bundleOf(
				"arg_field" to holder.field,
				"arg_option" to option,
				"arg_require_updating" to false
			)
		)
	}
}
