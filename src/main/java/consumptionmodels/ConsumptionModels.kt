/*
 * Re-exports two meter model classes under this package's names.
 */
package consumptionmodels

typealias ConsumptionChartModel = app.meter.model.ConsumptionChartModel

typealias FendaZaModel = app.meter.model.FendaZaModel
