/*
 * A stateless Function1 over strings whose invoke has no body.
 */
package app.ui.listeners2

object NoOpStringCallbackK : Function1<String, Unit>
{
    override fun invoke(p1: String) {
    }
}
