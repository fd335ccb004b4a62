/*
 * Forwards a tapped image, together with the group fixed at construction, to the column view's
 * onClickImage.
 */
package app.selratra.ru.selratra.presentation.ui.view

class ImageGroupImageClickAction(
    private val view: ImageGroupColumnView,
    private val item: ImageGroupView.ImageGroup
) : (ImageGroupView.ImageGroup.Image) -> Unit {
    override fun invoke(image: ImageGroupView.ImageGroup.Image) {
        view.onClickImage(item, image)
    }
}
