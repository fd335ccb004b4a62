/*
 * A stateless Function1 for slider slides that does nothing with its argument.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageSliderView

object NoOpImageSliderCallbackM : Function1<ImageSliderView.Slide, Unit>
{
    override fun invoke(p1: ImageSliderView.Slide) {
    }
}
