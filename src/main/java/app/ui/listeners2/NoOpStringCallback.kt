/*
 * A shared callback that takes a string and ignores it.
 */
package app.ui.listeners2

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
