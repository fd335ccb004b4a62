// Part of the chart library stand-in (MPAndroidChart is not served): unit helpers, the area the
// data is drawn in and the value-to-pixel mapping of a horizontal bar chart.
package da

import android.content.res.Resources
import android.graphics.RectF

object g_2 {
    /** dp to pixels of the current display. */
    @JvmStatic
    fun c(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}

/** The content area: b is its rectangle in pixels. */
class h_2 {
    @JvmField val b = RectF()

    fun setContent(left: Float, top: Float, right: Float, bottom: Float) {
        b.set(left, top, right, bottom)
    }

    /** Whether a pixel x is not left of the content area (one pixel of tolerance). */
    fun e(x: Float): Boolean = b.left <= x + 1

    /** Whether a pixel x is not right of the content area (one pixel of tolerance). */
    fun f(x: Float): Boolean {
        val rounded = (x * 100f).toInt() / 100f
        return b.right >= rounded - 1
    }
}

/**
 * Maps points given as (value, category) to pixels: values run left to right, categories bottom to
 * top.
 */
class Transformer(private val viewPort: h_2) {
    private var valueMin = 0f
    private var valueRange = 1f
    private var categoryMin = 0f
    private var categoryRange = 1f

    fun prepare(valueMin: Float, valueMax: Float, categoryMin: Float, categoryMax: Float) {
        this.valueMin = valueMin
        this.valueRange = if (valueMax - valueMin == 0f) 1f else valueMax - valueMin
        this.categoryMin = categoryMin
        this.categoryRange = if (categoryMax - categoryMin == 0f) 1f else categoryMax - categoryMin
    }

    /**
     * A plain linear scale over the content rectangle: unlike the library's transformer, no zoom
     * or pan matrix is applied on top of it.
     */
    private fun pixelX(value: Float): Float =
        viewPort.b.left + (value - valueMin) / valueRange * viewPort.b.width()

    private fun pixelY(category: Float): Float =
        viewPort.b.bottom - (category - categoryMin) / categoryRange * viewPort.b.height()

    /** Maps pairs of (value, category) in place to pixels. */
    fun e(points: FloatArray) {
        var index = 0
        while (index + 1 < points.size) {
            points[index] = pixelX(points[index])
            points[index + 1] = pixelY(points[index + 1])
            index += 2
        }
    }

    /** Maps a rectangle (left/right values, top/bottom categories) in place to pixels. */
    fun h(rect: RectF) {
        val left = pixelX(rect.left)
        val right = pixelX(rect.right)
        val top = pixelY(rect.top)
        val bottom = pixelY(rect.bottom)
        rect.set(minOf(left, right), minOf(top, bottom), maxOf(left, right), maxOf(top, bottom))
    }
}
