/*
 * A no-argument action instance that leaves all state untouched when called.
 */
package app.ui.listeners2

object NoOpActionJ : () -> Unit {
    override fun invoke() {
    }
}
