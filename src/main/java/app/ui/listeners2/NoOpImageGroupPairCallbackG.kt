/*
 * Like the pair callback, but it also accepts a null group; it ignores both arguments.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageGroupPairCallbackG : (ImageGroupView.ImageGroup?, ImageGroupView.ImageGroup.Image) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup?, p2: ImageGroupView.ImageGroup.Image) {
    }
}
