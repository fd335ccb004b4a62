/*
 * Holds the loaded history, the selected year and the current screen state code. reloadData
 * refreshes only from a settled state: it switches to the matching refreshing state, and on
 * success or failure settles again. setState records every code and forwards all codes except
 * INITIAL_STATE to the view.
 */
package consumption

import ui.base.BasePresenter
import app.meters.mapper.FendaZaMapper
import models.ConsumptionPresentationModel
import app.usecase.FlagRequestUseCase

class ConsumptionPresenter(
    val metersUseCase: FlagRequestUseCase,
    val historyMapper: FendaZaMapper,
) : BasePresenter<ConsumptionView>() {

    companion object {
        const val INITIAL_STATE = 0
    }

    @JvmField
    var consumptionData: ConsumptionPresentationModel? = null
    @JvmField
    var selectedYear: String? = null

    /**
     * Starts at INITIAL_STATE (0), which setState records but never shows.
     */
    private var state = INITIAL_STATE

    fun reloadData() {
        // Only settled states start a reload. During first load or an ongoing refresh the call
        // returns at once, so repeated swipes do not start parallel loads.
        if (listOf(STATE_SUCCESS_SHOWN, STATE_EMPTY, STATE_ERROR).contains(state)) {

            setState(
                when (state) {
                    STATE_SUCCESS_SHOWN -> STATE_SUCCESS_REFRESHING
                    STATE_EMPTY -> STATE_EMPTY_REFRESHING
                    STATE_ERROR -> STATE_ERROR_REFRESHING
                    else -> INITIAL_STATE
                }
            )

            val inter = metersUseCase.applyObserveOn(
                metersUseCase.applySubscribeOn(metersUseCase.repository.getHistory())
            )

            safeSubscribe(
                inter.map(historyMapper::mapHistory),
                { result ->
                    if (result.years.isNotEmpty()) {
                        consumptionData = result
                        setState(STATE_SUCCESS_SHOWN)
                        // Keep the selected year when the refreshed groups still contain it,
                        // otherwise fall back to the first group.
                        val group = result.groups.find { it.year == selectedYear }
                            ?: result.groups.firstOrNull()
                        if (group != null) {
                            selectedYear = group.year
                            view?.showConsumption(
                                group.year,
                                group.counters
                            )
                        }
                    } else {
                        // The earlier consumptionData is kept, so the year selector still opens
                        // with the old years.
                        setState(STATE_EMPTY)
                    }
                },
                {
                    // fall back to the state that was shown before refreshing
                    setState(
                        when (state) {
                            STATE_SUCCESS_REFRESHING -> STATE_SUCCESS_SHOWN
                            STATE_EMPTY_REFRESHING -> STATE_EMPTY
                            STATE_ERROR_REFRESHING -> STATE_ERROR
                            else -> -1
                        }
                    )
                    onBaseError(it)
                }
            )
        }
    }

    /**
     * The state is stored even when it is INITIAL_STATE, so the reloadData guard always sees the
     * latest code.
     */
    fun setState(newState: Int) {
        state = newState
        if (newState != INITIAL_STATE) {
            view?.showState(newState)
        }
    }

}
