/*
 * Carries the years beside the groups for each year; groups returns yearsWithMonths itself, with
 * no filtering.
 */
package app.meter.model

/**
 * Consumption charts of every meter, grouped by year, with the list of years that have data.
 */
data class FendaZaModel(
    val years: List<String>,
    val yearsWithMonths: List<MeterGroupModel>
) {
    val groups: List<MeterGroupModel>
        get() = yearsWithMonths
}
