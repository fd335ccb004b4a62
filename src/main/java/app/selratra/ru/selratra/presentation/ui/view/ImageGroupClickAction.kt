/*
 * Forwards a click to the given column view's onClick, passing the group fixed at construction.
 */
package app.selratra.ru.selratra.presentation.ui.view

class ImageGroupClickAction(
    private val view: ImageGroupColumnView,
    private val item: ImageGroupView.ImageGroup,
) : () -> Unit {
    override fun invoke() {
        view.onClick(item)
    }
}
