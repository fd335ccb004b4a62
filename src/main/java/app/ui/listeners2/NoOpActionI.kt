/*
 * A shared action with an empty body that takes no arguments.
 */
package app.ui.listeners2

object NoOpActionI : () -> Unit {
    override fun invoke() {
    }
}
