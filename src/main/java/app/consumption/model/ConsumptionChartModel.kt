/*
 * Lets consumption code name the meter package's ConsumptionChartModel as its own type.
 */
package app.consumption.model

typealias ConsumptionChartModel = app.meter.model.ConsumptionChartModel
