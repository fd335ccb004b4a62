/*
 * A shared callback that takes an image group and one of its images and ignores both.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageGroupPairCallback : (ImageGroupView.ImageGroup, ImageGroupView.ImageGroup.Image) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup, p2: ImageGroupView.ImageGroup.Image) {
    }
}
