/*
 * A single shared action that takes nothing and does nothing.
 */
package app.ui.listeners2

object NoOpActionF : () -> Unit {
    override fun invoke() {
    }
}
