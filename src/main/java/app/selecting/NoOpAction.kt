/*
 * No-op action, the default onCancel of InputDialogFragment.
 */
package app.selecting

object NoOpAction : ()->Unit {
	override fun invoke() {}
}
