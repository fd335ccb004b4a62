package ui.base

/** Fragments that refresh the main activity toolbar. */
interface ToolbarUpdatable {
    /**
     * Pushes this screen's title and buttons onto the host toolbar.
     */
    fun updateToolbar()
}
