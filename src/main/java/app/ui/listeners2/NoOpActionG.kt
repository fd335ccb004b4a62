/*
 * A no-argument action object that does nothing when it is invoked.
 */
package app.ui.listeners2

object NoOpActionG : () -> Unit {
    override fun invoke() {
    }
}
