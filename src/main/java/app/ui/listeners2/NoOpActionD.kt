/*
 * A shared no-argument action whose invoke does nothing at all.
 */
package app.ui.listeners2

object NoOpActionD : () -> Unit {
    override fun invoke() {
    }
}
