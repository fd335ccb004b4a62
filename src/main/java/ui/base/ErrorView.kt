package ui.base

/**
 * [BaseView] that can show an error message by resource id.
 */
interface ErrorView : BaseView {
    /**
     * Takes a string resource id rather than message text.
     */
    fun showErrorMessage(messageRes: Int)
}
