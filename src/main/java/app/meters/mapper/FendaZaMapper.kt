/*
 * Converts a CountersReport into consumption chart models: each year entry becomes a
 * MeterGroupModel and each meter in it a ConsumptionChartModel. For every meter, readings are
 * grouped by month number. Then up to three zone series are filled across the columns given by the
 * localized month labels, with zeros for months that lack readings. The zone count of the last
 * month processed decides how many series the chart gets.
 */
package app.meters.mapper

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import app.meter.model.ConsumptionChartModel
import app.meter.model.MeterGroupModel
import app.meter.model.FendaZaModel
import app.meters.MeterStyles
import counters.CountersReport

class FendaZaMapper(
    val context: Context,
    val typeResolver: MeterStyles
) {
    fun mapHistory(history: CountersReport): FendaZaModel {

        val years = history.counters.map { model ->

            val year = model.year
            // The month labels set both the number of columns and their order. Month numbers are
            // read as 1-based positions in this array.
            val yearColumnLabels = context.resources.getStringArray(R.array.months).toList()

            val months = model.counterDataSet.map { counter ->

                val serviceType = counter.counterType
                val name = MeterStyles.getMeterLabel(serviceType)
                val originalTitle = context.getString(name)

                // the meter's own name without the label of its type
                val title = counter.counterSerial
                    .replace(originalTitle, "")
                    .trim()

                val color = typeResolver.getMeterColor(serviceType)
                val icon = MeterStyles.getMeterIcon(serviceType)

                // groupBy keeps the order in which months first appear among the readings. Within
                // a month, the order of the readings decides which one fills zone 1, 2 or 3.
                val monthWeHave = counter.counterHistories.groupBy {
                    it.monthNumber
                }

                // Each zone's color and title start as the cold-water color and an empty title.
                // They are overwritten by every month that has a reading for that zone, so the
                // last such month in loop order wins.
                val data1 = mutableListOf<w9.c_2>()
                var color1 = ContextCompat.getColor(context, R.color.color_meters_cold_water)
                var zoneName1: String? = ""

                val data2 = mutableListOf<w9.c_2>()
                var color2 = ContextCompat.getColor(context, R.color.color_meters_cold_water)
                var zoneName2: String? = ""

                val data3 = mutableListOf<w9.c_2>()
                var color3 = ContextCompat.getColor(context, R.color.color_meters_cold_water)
                var zoneName3: String? = ""

                var buckets = 1

                for (index in 0 until yearColumnLabels.size) {

                    // With twelve labels, index 0 looks up month 1 and lands at x = 11, while
                    // December lands at x = 0.
                    val monthNumber = index + 1
                    val histories = monthWeHave[monthNumber]

                    // a month without readings takes the zone count of the last grouped month
                    buckets = when {
                        // For example, a month with two readings gives buckets = 2 and fills the
                        // zone 1 and zone 2 series. A meter with no readings at all gets one
                        // series of zeros.
                        histories != null -> histories.size
                        monthWeHave.isEmpty() -> 1
                        else -> monthWeHave.toList().last().second.size
                    }

                    // months are placed on the chart in reverse order
                    val x = (yearColumnLabels.size - index - 1).toFloat()

                    if (buckets >= 1) {
                        if (histories == null) {
                            data1.add(w9.c_2(x, 0f))
                        } else {
                            val value = histories[0].flow?.toFloat() ?: 0f
                            data1.add(w9.c_2(x, value))
                            color1 = typeResolver.getZoneColor(histories[0].systemCatalogBetID, serviceType)
                            zoneName1 = histories[0].systemCatalogBetTitle
                        }
                    }

                    if (buckets >= 2) {
                        if (histories == null) {
                            data2.add(w9.c_2(x, 0f))
                        } else {
                            try {
                                val value = histories[1].flow?.toFloat() ?: 0f
                                data2.add(w9.c_2(x, value))
                                color2 = typeResolver.getZoneColor(histories[1].systemCatalogBetID, serviceType)
                                zoneName2 = histories[1].systemCatalogBetTitle
                            } catch (e: Exception) {
                                Log.d("parse meters history", "$monthWeHave")
                            }
                        }
                    }

                    // A month with more than three readings fills only the first two zones,
                    // because this check needs exactly 3.
                    if (buckets == 3) {
                        if (histories == null) {
                            data3.add(w9.c_2(x, 0f))
                        } else {
                            val value = histories[2].flow?.toFloat() ?: 0f
                            data3.add(w9.c_2(x, value))
                            color3 = typeResolver.getZoneColor(histories[2].systemCatalogBetID, serviceType)
                            zoneName3 = histories[2].systemCatalogBetTitle
                        }
                    }
                }

                // buckets holds the value from the final iteration, the month at x = 0. If that
                // month has more than three readings, the chart falls back to a single series.
                val chartData = when (buckets) {
                    2 -> w9.a_2(
                        w9.b_2(zoneName1, data1).also { it.R(color1) },
                        w9.b_2(zoneName2, data2).also { it.R(color2) }
                    ).also { it.g() }
                    3 -> w9.a_2(
                        w9.b_2(zoneName1, data1).also { it.R(color1) },
                        w9.b_2(zoneName2, data2).also { it.R(color2) },
                        w9.b_2(zoneName3, data3).also { it.R(color3) }
                    ).also { it.g() }
                    else -> w9.a_2(
                        w9.b_2(zoneName1, data1).also { it.R(color1) }
                    ).also { it.g() }
                }

                // This repeats the loop's fallback: the reading count of the last month group in
                // encounter order, or 1 when the meter has no readings.
                val monthsCount = counter.counterHistories.groupBy {
                    it.monthNumber
                }.let {
                    if (it.isEmpty()) 1 else it.toList().last().second.size
                }

                // Null flows are dropped first, so the flag is true only when some reading has a
                // negative flow, e.g. -0.5.
                val hasMinusValue = counter.counterHistories
                    .filter { it.flow != null }
                    .any { it.flow!! < 0.0 }

                ConsumptionChartModel(
                    type = serviceType,
                    titleResId = name,
                    name = title,
                    color = color,
                    icon = icon,
                    monthNumbers = yearColumnLabels,
                    chartData = chartData,
                    monthsCount = monthsCount,
                    hasNegativeValue = hasMinusValue,
                    replaced = counter.replaced,
                    startValueMonth = counter.startValueMonth
                )
            }

            MeterGroupModel(
                name = year,
                meters = months
            )
        }

        return FendaZaModel(
            years = history.years,
            yearsWithMonths = years
        )
    }
}
