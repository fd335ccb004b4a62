/*
 * Declares the state codes shared by presenter and fragment. It also declares the view contract
 * through which the presenter drives visibility, chart contents and the year picker.
 */
package consumption

import ui.base.BaseView
import models.ConsumptionChartModel

const val STATE_PROGRESS = 1
const val STATE_ERROR = 2
const val STATE_ERROR_REFRESHING = 3
const val STATE_SUCCESS_SHOWN = 4
const val STATE_SUCCESS_REFRESHING = 5
const val STATE_EMPTY = 6
const val STATE_EMPTY_REFRESHING = 7

interface ConsumptionView : BaseView {
    fun showConsumption(year: String?, counterDataSet: List<ConsumptionChartModel>)
    fun showState(state: Int)
    fun showYearSelector(selectedYear: String?, years: List<String>)
}
