/*
 * Do-nothing Function0, with one shared instance usable as a default action.
 */
package app.ui.listeners

class NoopAction : Function0<Unit> {
    override fun invoke() = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopAction()
    }
}
