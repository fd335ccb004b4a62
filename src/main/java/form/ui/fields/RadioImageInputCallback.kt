/*
 * Clears the image radio field's error on any text change, ignoring the text itself.
 */
package form.ui.fields

class RadioImageInputCallback(
	private val holder : RadioImageFieldHolder
) : (String) -> Unit {
	override fun invoke(text : String) {
		holder.clearError()
	}
}
