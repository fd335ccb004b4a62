/*
 * Holds the data for one chart, and offers getters that return the same fields under other names,
 * so each pair of names reads one value.
 */
package app.meter.model

/**
 * One meter's monthly consumption bars for a year. monthsCount is the number of tariff zones
 * (one bar data set per zone), which decides whether bars are grouped.
 */
data class ConsumptionChartModel(
    val type: String,
    val titleResId: Int,
    val name: String,
    val color: Int,
    val icon: Int,
    val monthNumbers: List<String>,
    val chartData: w9.a_2,
    val monthsCount: Int,
    val hasNegativeValue: Boolean,
    val replaced: Boolean,
    val startValueMonth: Int?
) {
    val nameByType: Int
        get() = titleResId

    val serialNumber: String
        get() = name

    val categories: List<String>
        get() = monthNumbers

    val reading: Int
        get() = icon

    /**
     * chartType returns monthsCount, so it also counts tariff zones and not months.
     */
    val chartType: Int
        get() = monthsCount
}
