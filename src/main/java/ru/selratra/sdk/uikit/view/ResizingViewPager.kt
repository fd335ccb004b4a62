/*
 * ViewPager whose height can follow an optional heightSource view. Without one it measures as a
 * plain ViewPager; with one it takes that view's natural height.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class ResizingViewPager(context: Context, attrs: AttributeSet?) : androidx.viewpager.widget.ViewPager(context, attrs) {
    var heightSource: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass measures normally and is the final result when heightSource is null.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val source = heightSource ?: return

        // Measure the source view freely, then fix the pager height to it.
        source.measure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // EXACTLY forces the pager to the source's height; for example, a source measuring 320px
        // makes the pager 320px tall whatever the parent's height spec.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
            max(0, source.measuredHeight),
            View.MeasureSpec.EXACTLY
            )
        )
    }
}
