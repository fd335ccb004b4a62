/*
 * Draws each data set's bars on a HorizontalBarChart as rounded rectangles. When f.a() is true, a
 * first pass draws one rounded rectangle per entry, spanning x plus or minus half the bar width
 * and reaching the top and bottom of a.b, in color dataSet.t(). A second pass fills buffer
 * h[index] from the data set, maps it through the same transformer and draws every four-value
 * group as a rounded bar, colored dataSet.N() or per bar dataSet.r().
 */
package chart

import android.graphics.Canvas
import android.graphics.RectF
import ca.e_2
import com.github.mikephil.charting.charts.HorizontalBarChart
import da.g_2
import da.h_2
import w9.c_2

class RoundedBarRenderer(chart: HorizontalBarChart, animator: s9.a_2, viewPortHandler: h_2) :
    e_2(chart, animator, viewPortHandler) {

    /**
     * The same radius is used for x and y in canvas pixels, in both passes.
     */
    private val cornerRadius = 50f
    /**
     * Reused for every entry of the first pass, while the second pass allocates a new RectF per
     * bar.
     */
    private val barRect = RectF()

    override fun l(c: Canvas?, dataSet: aa.a_2, index: Int) {
        if (c != null) {
            val trans = f.d(dataSet.K())
            j.color = dataSet.d()
            dataSet.i()
            j.strokeWidth = g_2.c(0f)
            dataSet.i()

            if (f.a()) {
                i.color = dataSet.t()

                val barWidthHalf = f.getBarData().j / 2f
                // 1f times the count rounds up to the same whole number, so with 7 entries the
                // loop visits indices 0 to 6.
                val count = Math.ceil(1f * dataSet.L().toDouble()).toInt()
                    .coerceAtMost(dataSet.L())

                for (entryIndex in 0 until count) {
                    val e = dataSet.p(entryIndex) as c_2
                    val x = e.r
                    barRect.left = x - barWidthHalf
                    barRect.right = x + barWidthHalf
                    trans.h(barRect)
                    if (a.e(barRect.right)) {
                        // The first rectangle whose left edge fails a.f ends the pass, while one
                        // failing a.e on its right edge is only skipped.
                        if (!a.f(barRect.left)) break
                        barRect.top = a.b.top
                        barRect.bottom = a.b.bottom
                        c.drawRoundRect(barRect, cornerRadius, cornerRadius, i)
                    }
                }
            }

            val buffer = h[index]
            buffer.c = 1f
            buffer.d = 1f
            f.c(dataSet.K())
            buffer.e = false
            buffer.f = f.getBarData().j
            buffer.a(dataSet)
            trans.e(buffer.b)

            // With one color the paint is set once; otherwise bar k takes color r(k), where k is
            // offset / 4, so offset 8 is bar 2.
            val singleColor = dataSet.y().size == 1

            if (singleColor) {
                this.c.color = dataSet.N()
            }

            var offset = 0
            // Four floats per bar (left, top, right, bottom), so offset steps by 4; return ends
            // drawing for the whole data set, not just this bar.
            while (offset < buffer.b.size) {
                if (a.e(buffer.b[offset + 2])) {
                    if (!a.f(buffer.b[offset])) return

                    if (!singleColor) {
                        this.c.color = dataSet.r(offset / 4)
                    }

                    dataSet.l()
                    dataSet.D()

                    val left = buffer.b[offset]
                    val top = buffer.b[offset + 1]
                    val right = buffer.b[offset + 2]
                    val bottom = buffer.b[offset + 3]

                    c.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, this.c)
                }
                offset += 4
            }
        }
    }
}
