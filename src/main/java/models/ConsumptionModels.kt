/*
 * Aliases that let this package name the meter chart models by its own names.
 */
package models

typealias ConsumptionChartModel = app.meter.model.ConsumptionChartModel

/**
 * The consumption screen shows the same year-grouped charts as the history tab.
 */
typealias ConsumptionPresentationModel = app.meter.model.FendaZaModel
