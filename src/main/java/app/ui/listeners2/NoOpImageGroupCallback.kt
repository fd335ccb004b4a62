/*
 * A shared image group callback that ignores the group it receives.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView

object NoOpImageGroupCallback : (ImageGroupView.ImageGroup) -> Unit {
    override fun invoke(p1: ImageGroupView.ImageGroup) {
    }
}
