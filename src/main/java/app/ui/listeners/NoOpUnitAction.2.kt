package app.ui.listeners

/**
 * Empty Action.
 */
internal object NoOpUnitAction : () -> Unit {

    /**
     * Does nothing when invoked, so it acts as an empty callback.
     */
    override fun invoke() {
        // nothing
    }

}
