/*
 * A single no-argument action that does nothing on each call.
 */
package app.ui.listeners2

object NoOpActionP : () -> Unit {
    override fun invoke() {
    }
}
