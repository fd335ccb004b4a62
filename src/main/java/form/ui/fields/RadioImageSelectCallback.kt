/*
 * Submits the image radio field and the selected option with arg_require_updating set to true.
 */
package form.ui.fields

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Option

class RadioImageSelectCallback(
	private val holder : RadioImageFieldHolder
) : (Option) -> Unit {
	override fun invoke(option : Option) {
		holder.submitValue(
			bundleOf(
				"arg_field" to holder.field,
				"arg_option" to option,
				"arg_require_updating" to true
			)
		)
	}
}
