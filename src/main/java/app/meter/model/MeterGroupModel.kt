/*
 * year returns name, and charts and counters both return the same meters list, so the three names
 * read the constructor's values.
 */
package app.meter.model

/**
 * The charts of all meters for one year; name is the year.
 */
data class MeterGroupModel(
    val name: String,
    val meters: List<ConsumptionChartModel>
) {
    val year: String
        get() = name

    val charts: List<ConsumptionChartModel>
        get() = meters

    val counters: List<ConsumptionChartModel>
        get() = meters
}
