/*
 * Does nothing when called, for use where a no-argument callback is required.
 */
package app.selratra.ru.selratra.presentation.ui.view

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
