/*
 * A stateless action with no arguments and an empty invoke body.
 */
package app.ui.listeners2

object NoOpActionQ : () -> Unit {
    override fun invoke() {
    }
}
