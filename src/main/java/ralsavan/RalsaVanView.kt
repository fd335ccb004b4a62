/*
 * Contract the presenter drives: showState sets visibility for a load state, showMeters fills both
 * lists for one year, and showYearPicker offers the loaded years.
 */
package ralsavan

import androidx.annotation.UiThread
import ui.base.BaseView
import consumptionmodels.ConsumptionChartModel
import app.counter.presentation.CounterDataPresentationModel
import model.MessagePresentationModel

interface RalsaVanView : BaseView {

    fun showYearPicker(
        selectedYear: String?,
        years: List<String>
    )

    fun showMeters(
        year: String?,
        counterDataSet: List<CounterDataPresentationModel>,
        counterDataSet2: List<ConsumptionChartModel>,
        message: MessagePresentationModel?
    )

    @UiThread
    fun showState(@RalsaVanPresenter.Companion.State state: Int)
}
