/*
 * A shared callback that takes one image from a group and ignores it.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageSlideCallback : (ImageGroupView.ImageGroup.Image) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup.Image) {
    }
}
