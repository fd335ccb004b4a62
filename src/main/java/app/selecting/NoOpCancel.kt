/*
 * No-op action passed as onCancel by InputDialogFragment.show, so cancel only dismisses.
 */
package app.selecting

object NoOpCancel : ()->Unit {
	override fun invoke() {}
}
