/*
 * A shared action that takes no arguments and does nothing.
 */
package app.ui.listeners2

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
