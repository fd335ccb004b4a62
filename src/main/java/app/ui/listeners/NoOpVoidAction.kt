/*
 * Provides a no-argument action whose invoke does nothing when called.
 */
package app.ui.listeners

internal object NoOpVoidAction : () -> Unit {

    override fun invoke() {
        // nothing
    }

}
