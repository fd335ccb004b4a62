/*
 * A shared Function0 that returns Unit and does nothing else.
 */
package app.ui.listeners2

object NoOpActionK0 : Function0<Unit>
{
    override fun invoke() {
    }
}
