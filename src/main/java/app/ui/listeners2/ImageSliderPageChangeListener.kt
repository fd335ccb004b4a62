/*
 * Reports each page the ViewPager settles on to the slider as that page's slide; the scroll
 * callbacks do nothing.
 */
package app.ui.listeners2

import androidx.viewpager.widget.ViewPager
import app.selratra.ru.selratra.presentation.ui.view.ImageSliderView

class ImageSliderPageChangeListener : ViewPager.OnPageChangeListener
{
    constructor(slider: ImageSliderView)
    {
        this.slider = slider
    }

    val slider: ImageSliderView

    override fun onPageScrollStateChanged(p0: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Checks the index against the adapter's current item list, so a position past lastIndex
        // (for example 3 when three items exist) triggers no swipe; an empty list has lastIndex -1
        // and rejects every position.
        if (position >= 0 && position <= this.slider.adapter.items.lastIndex) {
            val slide = this.slider.adapter.items[position]
            this.slider.onSwipe(slide)
        }
    }
}
