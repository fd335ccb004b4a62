/*
 * A no-argument Function0 singleton that ignores each call made to it.
 */
package app.ui.listeners2

object NoOpActionL0 : Function0<Unit> {
    override fun invoke() {
    }
}
