/*
 * Submits the radio field and the given option with arg_require_updating false; the text argument
 * is not included in the bundle.
 */
package form.ui.fields

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Option

class RadioOptionCallback(
	private val holder : RadioFieldHolder
) : (Option, String) -> Unit {
	override fun invoke(option : Option, text : String) {
		holder.submitValue(
			bundleOf(
				"arg_field" to holder.field,
				"arg_option" to option,
				"arg_require_updating" to false
			)
		)
	}
}
