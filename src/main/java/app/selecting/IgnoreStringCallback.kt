/*
 * No-op String callback, the default onOk of InputDialogFragment.
 */
package app.selecting

object IgnoreStringCallback : (String) -> Unit {
	override fun invoke(text: String) {}
}
