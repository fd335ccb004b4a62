/*
 * Adapts a no-argument lambda into a Function0 that just runs it.
 */
package app.ui.listeners

class ActionForwarder(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
