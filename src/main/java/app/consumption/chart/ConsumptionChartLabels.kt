/*
 * Maps an x value to a category, with categories in reverse order so index 0 gives the last one;
 * toInt truncates, and out-of-range indices give an empty string.
 */
package app.consumption.chart

import app.consumption.model.ConsumptionChartModel
import x9.c_2

class ConsumptionChartLabels(val chartModel: ConsumptionChartModel) : c_2() {

    val labels = if (chartModel.categories.size <= 1) chartModel.categories.map { it } else chartModel.categories.reversed().map { it }

    override fun a(value: Float): String? {
        val index = value.toInt()
        return if (index in 0 until chartModel.categories.size) {
            labels[index]
        }
        else {
            ""
        }
    }
}
