// Part of the chart library stand-in (MPAndroidChart is not served): the bar rectangles of a data
// set and the renderer that draws the bars of a horizontal bar chart.
package ca

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.charts.HorizontalBarChart

/**
 * The rectangles of one data set's bars, four floats a bar (left, top, right, bottom) as (value,
 * category) pairs. c and d are the animation phases of categories and values, e whether the value
 * axis is inverted, f the width of one bar in category units.
 */
class BarBuffer(size: Int) {
    @JvmField val b = FloatArray(size)
    @JvmField var c = 1f
    @JvmField var d = 1f
    @JvmField var e = false
    @JvmField var f = 1f

    /** Fills the buffer with the bars of the data set. */
    fun a(dataSet: aa.a_2) {
        // Each entry gives one bar from its y value alone; unlike MPAndroidChart's horizontal bar
        // buffer, stacked entries are not split into segments.
        val count = minOf(Math.ceil((dataSet.L() * c).toDouble()).toInt(), b.size / 4)
        val half = f / 2f
        var position = 0
        for (index in 0 until count) {
            val entry = dataSet.p(index)
            val value = entry.y * d
            var left = minOf(0f, value)
            var right = maxOf(0f, value)
            if (e) {
                val swap = left
                left = right
                right = swap
            }
            b[position++] = left
            b[position++] = entry.r + half
            b[position++] = right
            b[position++] = entry.r - half
        }
        while (position < b.size) {
            b[position++] = 0f
        }
    }
}

/** Draws the bars of a horizontal bar chart; subclasses may draw a data set their own way. */
open class e_2(
    @JvmField protected val f: HorizontalBarChart,
    @JvmField protected val b: s9.a_2,
    @JvmField protected val a: da.h_2
) {
    /** Paint of the bars. */
    @JvmField protected val c = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    @JvmField protected var h: Array<BarBuffer> = emptyArray()
    /** Paint of the bar shadows. */
    @JvmField protected val i = Paint()
    /** Paint of the bar borders. */
    @JvmField protected val j = Paint().apply { style = Paint.Style.STROKE }

    /** One buffer per data set, sized for its bars. */
    fun initBuffers() {
        val sets = f.getBarData().i
        h = Array(sets.size) { BarBuffer(sets[it].L() * 4) }
    }

    /** Draws every data set. */
    fun drawData(canvas: Canvas) {
        initBuffers()
        val sets = f.getBarData().i
        for (index in sets.indices) {
            l(canvas, sets[index], index)
        }
    }

    /** Draws the bars of one data set. */
    protected open fun l(c: Canvas?, dataSet: aa.a_2, index: Int) {
        if (c == null) return
        val trans = f.d(dataSet.K())
        val buffer = h[index]
        buffer.c = b.phaseX
        buffer.d = b.phaseY
        buffer.e = f.c(dataSet.K())
        buffer.f = f.getBarData().j
        buffer.a(dataSet)
        trans.e(buffer.b)

        // Only the bar fills are drawn here, unlike MPAndroidChart's horizontal bar renderer,
        // which also draws bar shadows and borders when the data set asks for them.
        val singleColor = dataSet.y().size == 1
        if (singleColor) {
            this.c.color = dataSet.N()
        }
        var offset = 0
        while (offset + 3 < buffer.b.size) {
            if (a.e(buffer.b[offset + 2])) {
                if (!a.f(buffer.b[offset])) break
                if (!singleColor) {
                    this.c.color = dataSet.r(offset / 4)
                }
                c.drawRect(buffer.b[offset], buffer.b[offset + 1], buffer.b[offset + 2], buffer.b[offset + 3], this.c)
            }
            offset += 4
        }
    }
}
