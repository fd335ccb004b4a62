/*
 * A stateless Function0 object whose invoke has an empty body.
 */
package app.ui.listeners2

object NoOpActionK1 : Function0<Unit> {
    override fun invoke() {
    }
}
