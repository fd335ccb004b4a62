/*
 * Passes a tapped option to MultiCheckImageFieldHolder's submitValue, together with its field and
 * an updating flag set to true.
 */
package form.ui.fields

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Option

class MultiCheckUpdateCallback(
	private val holder : MultiCheckImageFieldHolder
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
