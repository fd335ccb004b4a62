/*
 * One counter reading: tariff title and id, value, optional flow, period, fix date, month and
 * reset flag.
 */
package counters

data class CounterHistory(
    val systemCatalogBetTitle: String,
    val systemCatalogBetID: Int,
    val value: Double,
    val flow: Double?,
    val period: String,
    val fixDate: String,
    val monthNumber: Int,
    val isReset: Boolean
)
