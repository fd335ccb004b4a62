// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served). It keeps the
// settings the app makes and draws one row per category with the value axis along the bottom; the
// bars themselves are drawn by the renderer (ca.e_2 or the app's own subclass).
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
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

    /** The chart animator; the app animates its phaseY. */
    @JvmField
    val H = s9.a_2 { postInvalidate() }
    val animator: s9.a_2
        get() = H
    val viewPortHandler = da.h_2()
    private val leftTransformer = da.Transformer(viewPortHandler)
    private val rightTransformer = da.Transformer(viewPortHandler)

    /** The chart's data; set before it is read. */
    lateinit var data: w9.a_2

    val barData: w9.a_2
        @JvmName("barDataValue") get() = data

    fun getBarData(): w9.a_2 = data

    private var renderer: ca.e_2 = ca.e_2(this, H, viewPortHandler)
    private var drawBarShadow = false
    private var drawValueAboveBar = true
    private var drawGridBackground = false
    private var extraBottomOffset = 0f
    private var fitBars = false

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint()
    private val legendPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDrawBarShadow(enabled: Boolean) { drawBarShadow = enabled }
    fun setDrawValueAboveBar(enabled: Boolean) { drawValueAboveBar = enabled }
    /**
     * Only stored: this stub never paints a grid background, while the library fills the content
     * area when the flag is on.
     */
    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }
    /**
     * Only toggles clickability; in the library this flag turns the chart's drag, zoom and tap
     * handling on or off, which this stub lacks.
     */
    fun setTouchEnabled(enabled: Boolean) { isClickable = enabled }
    fun setRenderer(renderer: ca.e_2) { this.renderer = renderer }
    fun setExtraBottomOffset(offset: Float) { extraBottomOffset = offset }
    fun setFitBars(enabled: Boolean) { fitBars = enabled }

    /** Whether the bar shadows are drawn. */
    fun a(): Boolean = drawBarShadow

    /** The value-to-pixel mapping of the given value axis. */
    fun d(axis: YAxis.AxisDependency): da.Transformer =
        if (axis == YAxis.AxisDependency.RIGHT) rightTransformer else leftTransformer

    /** Whether the given value axis runs inverted; neither axis is. */
    @Suppress("UNUSED_PARAMETER")
    fun c(axis: YAxis.AxisDependency): Boolean = false

    /** The data changed: compute the ranges again and draw. */
    fun i() {
        if (::data.isInitialized) data.a()
        invalidate()
    }

    /**
     * Uses the font-scaled density, while the library converts text sizes with the plain display
     * density, so here labels also grow with the user's font scale.
     */
    private fun px(dp: Float): Float = dp * resources.displayMetrics.scaledDensity

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data the view stays blank, where the library draws its no-data text.
        if (!::data.isInitialized || data.i.isEmpty()) return
        val chartData = data
        val padding = px(8f)

        // the category labels go left of the content area
        textPaint.textSize = px(xAxis.textSize)
        val labelCount = xAxis.o.coerceAtLeast(1)
        val formatter = xAxis.f
        var labelWidth = 0f
        if (xAxis.a && formatter != null) {
            for (index in 0 until labelCount) {
                formatter.a(index.toFloat())?.let { labelWidth = maxOf(labelWidth, textPaint.measureText(it)) }
            }
        }
        val legendHeight = if (legend.a) px(legend.textSize) + padding else 0f
        val axisLabelHeight = if (axisRight.a) px(axisRight.textSize) + padding / 2 else 0f
        val left = paddingLeft + labelWidth + padding
        val right = width - paddingRight - padding
        val top = paddingTop + padding
        val bottom = height - paddingBottom - px(extraBottomOffset) - legendHeight - axisLabelHeight
        if (right <= left || bottom <= top) return
        viewPortHandler.setContent(left, top, right, bottom)

        val half = if (fitBars) Math.abs(chartData.j) / 2f else 0f
        val categoryMin = if (xAxis.A) xAxis.B else chartData.xMin - half
        val categoryMax = if (xAxis.z) xAxis.C else chartData.xMax + half
        val valueMin = minOf(0f, chartData.yMin)
        var valueMax = maxOf(0f, chartData.yMax)
        if (valueMax == valueMin) valueMax = valueMin + 1f
        leftTransformer.prepare(valueMin, valueMax, categoryMin, categoryMax)
        rightTransformer.prepare(valueMin, valueMax, categoryMin, categoryMax)

        // grid lines and values of the value axis along the bottom
        if (axisRight.a) {
            val steps = 4
            gridPaint.color = axisRight.g
            textPaint.textSize = px(axisRight.textSize)
            textPaint.color = axisRight.e
            for (step in 0..steps) {
                val value = valueMin + (valueMax - valueMin) * step / steps
                val point = floatArrayOf(value, categoryMin)
                leftTransformer.e(point)
                if (axisRight.r) canvas.drawLine(point[0], top, point[0], bottom, gridPaint)
                val text = (Math.round(value * 100f) / 100f).toString()
                canvas.drawText(text, point[0] - textPaint.measureText(text) / 2, bottom + axisLabelHeight, textPaint)
            }
        }

        // category labels, centred on their group when the groups are centred
        if (xAxis.a && formatter != null) {
            textPaint.textSize = px(xAxis.textSize)
            textPaint.color = xAxis.e
            for (index in 0 until labelCount) {
                val position = if (xAxis.u) index + 0.5f else index.toFloat()
                val label = formatter.a(position) ?: continue
                val point = floatArrayOf(valueMin, position)
                leftTransformer.e(point)
                canvas.drawText(label, paddingLeft.toFloat(), point[1] + textPaint.textSize / 3, textPaint)
            }
        }

        renderer.drawData(canvas)

        // the legend: a colour square and the label of each data set
        if (legend.a) {
            legendPaint.textSize = px(legend.textSize)
            var x = left
            val y = height - paddingBottom - px(extraBottomOffset) - padding / 2
            val square = px(legend.n)
            for (set in chartData.i) {
                legendPaint.color = set.N()
                canvas.drawRect(x, y - square, x + square, y, legendPaint)
                x += square + px(legend.l) / 2
                val label = set.getLabel().orEmpty()
                legendPaint.color = legend.e
                canvas.drawText(label, x, y, legendPaint)
                x += legendPaint.measureText(label) + px(legend.l)
            }
        }
    }
}
