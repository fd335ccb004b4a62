/*
 * A shared slider callback that ignores the slide passed to it.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ImageSliderView

object NoOpImageSliderCallback : Function1<ImageSliderView.Slide, Unit>
{
    override fun invoke(p1: ImageSliderView.Slide) {
    }
}
