/*
 * Turns a CountersReport into the model for the history table. p maps each year's meters through
 * mapCounter, which groups a meter's readings by month number and builds one row per group through
 * mapMonth. A report message, if present, becomes a message model with an empty third field. All
 * numbers go through one DecimalFormat built with the device locale's symbols.
 */
package androidx.fragment.app

import android.content.Context
import app.counter.presentation.CounterDataPresentationModel
import app.counter.presentation.CounterHistoryPresentationModel
import app.counter.presentation.CounterPresentationModel
import app.counter.presentation.HistoryPresentationModel
import app.meters.MeterStyles
import counters.CounterData
import counters.CounterHistory
import counters.CountersReport
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import model.MessagePresentationModel

/**
 * Formats the meter reading history for the history table: one row per month and meter, the
 * meter's type label, colour and icon from [styles]. A month with readings in several tariff zones
 * gives one row whose value holds "zone:value" lines and whose flow holds the flows in the same
 * order.
 */
class c0_2(private val context: Context, private val styles: MeterStyles) {

    /**
     * Prints up to six fraction digits with no trailing zeros, and the locale sets the separator;
     * for example, 12.50 prints as "12,5" in a locale that uses a comma.
     */
    private val format = DecimalFormat("#.######", DecimalFormatSymbols(Locale.getDefault()))

    fun p(report: CountersReport): HistoryPresentationModel =
        HistoryPresentationModel(
            years = report.years,
            counters = report.counters.map { counter ->
                CounterPresentationModel(counter.year, counter.counterDataSet.map(::mapCounter))
            },
            message = report.message?.let { MessagePresentationModel(it.title, it.text, "", it.type) }
        )

    /**
     * groupBy keeps the order in which each month first appears, so sortOrder is 1 for the first
     * month met in counterHistories and 2 for the next, whatever their month numbers are.
     */
    private fun mapCounter(counter: CounterData): CounterDataPresentationModel =
        CounterDataPresentationModel(
            counterType = counter.counterType,
            nameByType = MeterStyles.getMeterLabel(counter.counterType),
            counterSerial = counter.counterSerial,
            colorByType = styles.getMeterColor(counter.counterType),
            imageByType = MeterStyles.getMeterIcon(counter.counterType),
            counterHistories = counter.counterHistories
                .groupBy { it.monthNumber }
                .values
                .mapIndexed { index, month -> mapMonth(month).also { it.sortOrder = index + 1 } },
            isReplaced = counter.replaced,
            startValueMonth = counter.startValueMonth
        )

    private fun mapMonth(month: List<CounterHistory>): CounterHistoryPresentationModel {
        // Groups made by groupBy are never empty, so first() cannot fail here.
        val first = month.first()
        // With several readings, each line is "zone:value"; for example, 120.5 in zone T1 and 80
        // in zone T2 give "T1:120.5\nT2:80". A single reading shows only the number.
        val value = if (month.size > 1) {
            month.joinToString("\n") { "${it.systemCatalogBetTitle}:${format.format(it.value)}" }
        } else {
            format.format(first.value)
        }
        // Flow lines follow the order of the readings. A reading without a flow leaves an empty
        // line, so the flow lines still line up with the value lines.
        val flow = month.joinToString("\n") { history -> history.flow?.let { format.format(it) }.orEmpty() }
        // Period and fix date come from the month's first reading, and the row counts as reset if
        // any of its readings is.
        return CounterHistoryPresentationModel(
            period = first.period,
            value = value,
            flow = flow,
            fixDate = first.fixDate,
            isReset = month.any { it.isReset }
        )
    }
}
