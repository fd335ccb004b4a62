/*
 * A stateless callback that takes an image group and does nothing.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageGroupCallbackE : (ImageGroupView.ImageGroup) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup) {
    }
}
