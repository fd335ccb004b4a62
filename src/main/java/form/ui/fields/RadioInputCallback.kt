/*
 * Clears the radio field's error on any text change, ignoring the text itself.
 */
package form.ui.fields

class RadioInputCallback(
	private val holder : RadioFieldHolder
) : (String) -> Unit {
	override fun invoke(text : String) {
		holder.clearError()
	}
}
