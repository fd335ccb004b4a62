/*
 * Shows a swipeable row of image slides with a dots indicator. The layout is inflated before the
 * pager and indicator are looked up. Then the SliderAdapter is set on the pager and the indicator
 * is bound to that pager. setSlides replaces the adapter's items, registers the page listener
 * again and returns to the first page. The adapter builds one ImageSlideView per page, loads its
 * preview URL and sends taps to onClick.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import theme.ColorScheme
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners2.ImageSlideView
import app.ui.listeners2.ImageSliderPageChangeListener
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import imageload.loadImage
import ru.selratra.sdk.uikit.view.ResizingViewPager

class ImageSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs, 0) {

    var onSwipe: (Slide) -> Unit = {}

    var onClick: (String) -> Unit = {}

    /**
     * Initialised before the init blocks, so it already exists when the second init assigns it to
     * the pager.
     */
    val adapter = SliderAdapter()

    /**
     * Kept in a field so setSlides can remove this same instance before adding it again.
     */
    private val pageListener = ImageSliderPageChangeListener(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_image_slider, this, true)
    }

    private val pager: ResizingViewPager = findViewById(R.id.pagerVP)
    private val indicator: DotsIndicator = findViewById(R.id.indicatorWDI)

    init {
        pager.adapter = adapter
        indicator.setViewPager(pager)
    }

    data class Slide(val preview: String, val original: String)

    /**
     * Shows [slideList] from the first slide, the dots only when there is more than one, in the
     * colours of [theme]; [onSwipe] gets each slide the user swipes to.
     */
    fun setSlides(slideList: List<Slide>, theme: ColorScheme, onSwipe: (Slide) -> Unit) {
        this.onSwipe = onSwipe
        adapter.items.clear()
        adapter.items.addAll(slideList)
        adapter.notifyDataSetChanged()
        /**
         * Removing first keeps a single registration however often setSlides is called; without it
         * each call would add the listener once more.
         */
        pager.removeOnPageChangeListener(pageListener)
        pager.addOnPageChangeListener(pageListener)
        pager.currentItem = 0
        indicator.dotsColor = theme.stroke(context)
        indicator.selectedDotColor = theme.accent(context)
        indicator.visibility = if (slideList.size > 1) View.VISIBLE else View.GONE
    }

    inner class SliderAdapter : PagerAdapter() {

        val items = mutableListOf<Slide>()

        override fun getCount() = items.size

        /**
         * instantiateItem returns the page view itself, so the key object and the view are the
         * same instance.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = pager.context
            val slide = items[position]

            val slideView = ImageSlideView(context).apply {
                // Only preview is loaded, and the same preview string is what onClick receives.
                imageView.loadImage(slide.preview)
                setOnClickListener {
                    onClick.invoke(slide.preview)
                }
            }

            container.addView(slideView)

            // Pages next to the current one are instantiated too, so this height source is only
            // provisional; setPrimaryItem points it at the page actually shown.
            if (container is ResizingViewPager) {
                container.heightSource = slideView
                container.requestLayout()
            }

            return slideView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the view that instantiateItem returned, so it can be removed directly.
            container.removeView(`object` as View)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            if (container is ResizingViewPager && `object` is View) {
                container.heightSource = `object`
                container.requestLayout()
            }
        }
    }
}
