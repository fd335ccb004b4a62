// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served). It keeps the
// settings the app makes and draws the bars plainly: one row per category, the data sets of a row
// side by side, each bar as long as its value relative to the largest one.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

open class HorizontalBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()

    /** The chart animator; its phaseY is animated by the app. */
    val H = s9.a_2()
    val animator: s9.a_2
        get() = H
    val viewPortHandler = da.h_2()

    var data: w9.a_2? = null
    val barData: w9.a_2
        get() = data!!

    fun getBarData(): w9.a_2? = data

    private var renderer: ca.e_2? = null
    private var drawBarShadow = false
    private var drawValueAboveBar = true
    private var drawGridBackground = false
    private var extraBottomOffset = 0f
    private var fitBars = false

    fun setDrawBarShadow(enabled: Boolean) { drawBarShadow = enabled }
    fun setDrawValueAboveBar(enabled: Boolean) { drawValueAboveBar = enabled }
    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }
    fun setTouchEnabled(enabled: Boolean) { isClickable = enabled }
    fun setRenderer(renderer: ca.e_2) { this.renderer = renderer }
    fun setExtraBottomOffset(offset: Float) { extraBottomOffset = offset }
    fun setFitBars(enabled: Boolean) { fitBars = enabled }

    /** Data changed: draw again. */
    fun i() {
        invalidate()
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val palette = intArrayOf(Color.rgb(3, 155, 229), Color.rgb(255, 179, 0), Color.rgb(57, 73, 171))

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val chartData = data ?: return
        @Suppress("UNCHECKED_CAST")
        val sets = chartData.i as List<aa.d>
        if (sets.isEmpty()) return

        val rows = xAxis.o.coerceAtLeast(1)
        val labelWidth = width * 0.25f
        val rowHeight = (height - extraBottomOffset) / rows
        val barHeight = rowHeight * 0.8f / sets.size
        var max = 0f
        for (set in sets) for (index in 0 until set.L()) max = maxOf(max, (set.p(index) as w9.c_2).y)

        textPaint.color = xAxis.e
        textPaint.textSize = xAxis.textSize * resources.displayMetrics.scaledDensity
        for (row in 0 until rows) {
            val label = xAxis.f?.a(row.toFloat()) ?: ""
            canvas.drawText(label, 0f, row * rowHeight + rowHeight / 2 + textPaint.textSize / 3, textPaint)
        }
        sets.forEachIndexed { setIndex, set ->
            barPaint.color = palette[setIndex % palette.size]
            for (index in 0 until set.L()) {
                val entry = set.p(index) as w9.c_2
                val row = entry.r.roundToInt().coerceIn(0, rows - 1)
                val length = if (max > 0f) (width - labelWidth) * entry.y / max else 0f
                val top = row * rowHeight + rowHeight * 0.1f + setIndex * barHeight
                canvas.drawRect(labelWidth, top, labelWidth + length, top + barHeight, barPaint)
            }
        }
    }
}
