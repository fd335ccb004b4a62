/*
 * A shared Function0 that does no work when it is invoked.
 */
package app.ui.listeners2

object NoOpActionL1 : Function0<Unit> {
    override fun invoke() {
    }
}
