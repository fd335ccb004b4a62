/*
 * Receives a value and ignores it on every call.
 */
package app.selratra.ru.selratra.presentation.ui.view

object ValueNoOpAction : (ValueView.Value) -> Unit {
    override fun invoke(item: ValueView.Value) {
    }
}
