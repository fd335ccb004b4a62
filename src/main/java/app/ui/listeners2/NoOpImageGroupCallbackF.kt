/*
 * An image group callback singleton whose invoke has no body.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageGroupCallbackF : (ImageGroupView.ImageGroup) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup) {
    }
}
