/*
 * Binds each consumption item of a RecyclerView list: it colours the card from the current
 * ColorScheme, fills MeterInfoView from the model and configures a HorizontalBarChart with axes, a
 * rounded-bar renderer, a 200 ms phaseY animation and the model's chart data. Chart types 2 and 3
 * become grouped bars with a legend, and the bar positions are computed here from negative widths
 * and spaces. Any other type gets a plain chart with the legend off. Everything is redone on each
 * bind, so a recycled holder is fully reconfigured.
 */
package app.consumption.chart

import aa.d
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.consumption.model.ConsumptionChartModel
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import chart.RoundedBarRenderer
import com.github.mikephil.charting.charts.HorizontalBarChart
import imageload.ViewUtils
import java.text.DecimalFormat
import ru.selratra.sdk.uikit.view.MeterInfoView
import s9.b_2
import theme.ColorScheme
import theme.LightColors
import w9.c_2

class ConsumptionChartAdapter(): BaseListAdapter<ConsumptionChartModel>() {

    /**
     * Read on every bind rather than cached, so assigning a new scheme affects items bound
     * afterwards.
     */
    var settings: ColorScheme = LightColors()
    private val decimalFormat = DecimalFormat("###.#####")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConsumptionViewHolder(ViewUtils.inflate(parent, R.layout.item_consumption), decimalFormat)
    }

    /**
     * Inner so that bind can read the adapter's current settings.
     */
    inner class ConsumptionViewHolder(val containerView: View, decimalFormat: DecimalFormat) : BaseListAdapter.BaseViewHolder<ConsumptionChartModel>(containerView) {

        override fun bind(position: Int, model: ConsumptionChartModel) {
            with(itemView.findViewById<ConstraintLayout>(R.id.containerCardVG)){
                setBackgroundColor(settings.backgroundCardAdditional(itemView.context))
            }

            // The replaced text is passed as status only when model.replaced is true; otherwise
            // status is null.
            val replaced = if (model.replaced) itemView.context.getString(R.string.consumption_replaced_2) else null
            MeterInfoView.bind(itemView.findViewById(R.id.meterInfoView),
                    MeterInfoView.Value(itemView.context.getString(model.nameByType),
                            model.serialNumber, model.reading, status = replaced, theme = settings))

            with(itemView.findViewById<HorizontalBarChart>(R.id.barChart)) {
                val gridColor = ContextCompat.getColor(containerView.context, R.color.barChartColorGridLine)
                val textColorSecondary = settings.textSecondary(itemView.context)
                val textColorPrimary = settings.textPrimary(itemView.context)

                setDrawBarShadow(false)
                setDrawValueAboveBar(true)
                description.a = false
                setDrawGridBackground(false)
                setTouchEnabled(false)

                xAxis.apply {
                    G = 2
                    s = false
                    r = false
                    p = 1f
                    q = true
                    o = 12
                    // A new ConsumptionChartLabels is built from the bound model each time, so the
                    // labels follow the item being shown.
                    f = ConsumptionChartLabels(model)
                    a(12f)
                    e = textColorSecondary
                }

                // The renderer is replaced on every bind with one tied to this chart's own
                // animator and viewPortHandler.
                setRenderer(RoundedBarRenderer(this, animator, viewPortHandler))

                axisLeft.a = false
                axisRight.apply {
                    a(10f)
                    e = textColorSecondary
                    s = false
                    r = true
                    g = gridColor
                    a = true
                }

                setExtraBottomOffset(12f)
                setFitBars(true)

                // Animate the bars along the Y axis
                val chartAnimator = H
                ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f).apply {
                    interpolator = b_2.a
                    duration = 200
                    addUpdateListener(chartAnimator.a)
                    start()
                }

                this.data = model.chartData
                // The value 0.3 remains for non-grouped types; grouped types overwrite it below.
                this.barData.j = 0.3f

                val chartType = model.chartType
                // Types 2 and 3 differ only in spacing: type 3 uses barWidth -0.2 and groupSpace
                // -0.25, type 2 uses -0.25 and -0.4.
                if (chartType == 2 || chartType == 3) {
                    var groupSpace = -0.25f
                    val barWidth = if (chartType == 3) -0.2f else -0.25f
                    if (chartType != 3) {
                        groupSpace = -0.4f
                    }

                    legend.apply {
                        a = true
                        n = 8f
                        e = textColorPrimary
                        a(10f)
                        k = 5
                        l = 9f
                        g = 2
                    }

                    xAxis.u = true
                    // Briefly positive, so fromX is computed from the width's magnitude. With two
                    // data sets, type 2 gives ((0.25 + 0.05) * 2 + 0.4) * 12 = 12 and type 3 gives
                    // ((0.2 + 0.05) * 2 + 0.25) * 12 = 9. The factor 12 fixes the start at twelve
                    // group widths whatever the entry count.
                    barData.j = -1 * barWidth
                    val dataSetCount = barData.i.size.toFloat()
                    var fromX = ((barData.j + -1 * -0.05f) * dataSetCount + -1 * groupSpace) * 12 + 0f

                    xAxis.apply {
                        z = true
                        C = 0f
                        D = Math.abs(B - 0f)
                    }
                    xAxis.apply {
                        A = true
                        B = fromX
                        D = Math.abs(fromX - C)
                    }
                    // Restored to the negative width, which the layout loop below uses to step
                    // towards lower x.
                    barData.j = barWidth

                    if (barData == null) {
                        throw RuntimeException("You need to set data for the chart before grouping bars.")
                    }
                    val groupedData = barData
                    @Suppress("UNCHECKED_CAST")
                    val dataSets = groupedData.i as ArrayList<d>
                    // Grouping needs at least two data sets; with fewer, bind throws for types 2
                    // and 3.
                    if (dataSets.size <= 1) {
                        throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
                    }

                    val maxEntrySet = if (dataSets.isEmpty()) {
                        null
                    } else {
                        var max = dataSets[0]
                        for (set in dataSets) {
                            if (set.L() > max.L()) {
                                max = set
                            }
                        }
                        max
                    }
                    // The loop runs once per index up to the largest L() among the sets; shorter
                    // sets are skipped at indices they lack.
                    val maxEntryCount = maxEntrySet!!.L()

                    // Negative bar width and spaces lay the groups out from fromX towards lower values
                    val groupSpaceHalf = groupSpace / 2f
                    val barWidthHalf = groupedData.j / 2f
                    // Per-group step: for type 2 with two sets, (-0.25 - 0.05) * 2 - 0.4 = -1.0,
                    // so starting from 12 the groups begin at 12, 11, 10 and so on.
                    val interval = (groupedData.j + -0.05f) * groupedData.i.size.toFloat() + groupSpace
                    for (index in 0 until maxEntryCount) {
                        var x = fromX + groupSpaceHalf
                        for (set in dataSets) {
                            // For type 2 with two sets, the first group has x = 11.8 and barX =
                            // 11.8 - 0.025 - 0.125 = 11.65, and the next x is 11.5; the second bar
                            // lands at 11.35 and x ends at 11.2.
                            val barX = x + -0.025f + barWidthHalf
                            if (index < set.L()) {
                                val entry = set.p(index) as c_2?
                                if (entry != null) {
                                    entry.r = barX
                                }
                            }
                            x = barX + barWidthHalf + -0.025f
                        }
                        var end = x + groupSpaceHalf
                        // Here end = 11.2 - 0.2 = 11.0, so end - fromX = -1.0 and diff is 0. A
                        // nonzero diff, such as float rounding, snaps the next start to exactly
                        // fromX + interval; the two comparisons skip NaN.
                        val diff = interval - (end - fromX)
                        if (diff > 0f || diff < 0f) {
                            end += diff
                        }
                        fromX = end
                    }
                    groupedData.a()
                    i()

                } else {
                    // These flags reset what the grouped branch set, since a recycled holder may
                    // have shown a grouped chart before.
                    legend.a = false
                    xAxis.apply {
                        u = false
                        z = false
                        A = false
                    }
                }

                data.a()
                i()
                invalidate()
            }

        }
    }
}
