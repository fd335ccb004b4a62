/*
 * Forwards a link tapped in an image radio option to the holder's action click.
 */
package form.ui.fields

class RadioImageLinkCallback(
	private val holder : RadioImageFieldHolder
) : (String) -> Unit {
	override fun invoke(url : String) {
		holder.sendActionClick(url)
	}
}
