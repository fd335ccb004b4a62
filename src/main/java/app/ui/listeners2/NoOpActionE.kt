/*
 * A stateless no-argument action that ignores every call made to it.
 */
package app.ui.listeners2

object NoOpActionE : () -> Unit {
    override fun invoke() {
    }
}
