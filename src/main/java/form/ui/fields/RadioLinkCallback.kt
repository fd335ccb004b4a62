/*
 * Forwards a link tapped in a radio option to the holder's action click.
 */
package form.ui.fields

class RadioLinkCallback(
	private val holder : RadioFieldHolder
) : (String) -> Unit {
	override fun invoke(url : String) {
		holder.sendActionClick(url)
	}
}
