/*
 * Loads meter history through the use case's repository and maps each raw result into a pair of
 * history and consumption models. It caches that pair with the selected year and drives the view
 * through an integer state machine. loadMeters always starts over at the first year. retryLoad
 * runs only from a settled state, keeps the chosen year when it is still present, and on error
 * falls back to the state it started from. Every state change goes through updateState, which
 * records the state and forwards it to the view.
 */
package ralsavan

import androidx.annotation.IntDef
import androidx.fragment.app.c0_2
import ui.base.BasePresenter
import consumptionmodels.FendaZaModel
import app.counter.presentation.HistoryPresentationModel
import javax.inject.Inject
import app.meters.mapper.FendaZaMapper
import app.usecase.FlagRequestUseCase

class RalsaVanPresenter @Inject constructor(
    val metersUseCase: FlagRequestUseCase,
    private val meterMapper: c0_2,
    private val consumptionMapper: FendaZaMapper
) : BasePresenter<RalsaVanView>() {

    /**
     * Gates retryLoad and chooses the fallback state when a retry fails.
     */
    @State
    private var state: Int = STATE_DEFAULT

    /**
     * Latest loaded pair. The fragment's year picker reads it to re-render another year without
     * reloading.
     */
    var selectedYearData: Pair<HistoryPresentationModel, FendaZaModel>? = null

    var selectedYear: String? = null

    /**
     * True selects loadCurrentYear and false selects loadAllYears, in both load methods.
     */
    var isReloadPending = false

    /**
     * Has no state gate, unlike retryLoad. It always replaces the selection with the first year.
     * Empty years end in METERS_LOAD_EMPTY without calling showMeters.
     */
    fun loadMeters() {
        updateState(STATE_LOAD_METERS_START)
        val single = if (isReloadPending) metersUseCase.applySchedulers(metersUseCase.handleErrors(metersUseCase.repository.loadCurrentYear())) else metersUseCase.applySchedulers(metersUseCase.handleErrors(metersUseCase.repository.loadAllYears()))
        // Both mappers receive the same raw result; the pair holds the history model first and the
        // consumption model second.
        val observable = single.map { data ->
            Pair(meterMapper.p(data), consumptionMapper.mapHistory(data))
        }
        safeSubscribe(
            source = observable,
            onSuccess = { loadedData ->
                val data = loadedData.first
                if (data.years.isEmpty()) {
                    updateState(METERS_LOAD_EMPTY)
                } else {
                    selectedYear = data.years.first()
                    selectedYearData = loadedData
                    updateState(METERS_LOAD_SUCCESS)
                    // State goes to the view before the data, so the history container is visible
                    // when the lists fill. Showing the first counters and groups entries relies on
                    // them describing the same year as years.first().
                    view?.showMeters(
                        selectedYear.orEmpty(),
                        data.counters.first().counterDataSet,
                        loadedData.second.groups.first().charts,
                        data.message
                    )
                }
            },
            onError = {
                updateState(METERS_LOAD_FAILED)
                onBaseError(it)
            }
        )
    }

    fun retryLoad() {
        // Retries only from a settled state, and each settled state has its own retry start. For
        // example, METERS_LOAD_SUCCESS (4) becomes STATE_LOAD_METERS_SUCCESS_RETRY (5). While any
        // start or retry state is active, the call does nothing, so repeated pulls cannot stack
        // requests.
        if (state in listOf(METERS_LOAD_FAILED, METERS_LOAD_EMPTY, METERS_LOAD_SUCCESS)) {
            val startState = when (state) {
                METERS_LOAD_FAILED -> STATE_LOAD_METERS_START_RETRY
                METERS_LOAD_SUCCESS -> STATE_LOAD_METERS_SUCCESS_RETRY
                METERS_LOAD_EMPTY -> STATE_LOAD_METERS_EMPTY_RETRY
                else -> STATE_DEFAULT
            }
            updateState(startState)
            val single =
                if (isReloadPending) metersUseCase.applySchedulers(metersUseCase.handleErrors(metersUseCase.repository.loadCurrentYear())) else metersUseCase.applySchedulers(metersUseCase.handleErrors(metersUseCase.repository.loadAllYears()))
            val observable = single.map { data ->
                Pair(meterMapper.p(data), consumptionMapper.mapHistory(data))
            }
            safeSubscribe(
                source = observable,
                onSuccess = { loadedData ->
                    val data = loadedData.first
                    if (data.years.isEmpty()) {
                        updateState(METERS_LOAD_EMPTY)
                    } else {
                        // Only set when no year was chosen yet or the chosen year is not in the
                        // loaded data, so a refresh keeps the year the user picked when it can.
                        if (selectedYear == null || selectedYear !in data.years) {
                            selectedYear = data.years.first()
                        }
                        selectedYearData = loadedData
                        updateState(METERS_LOAD_SUCCESS)
                        // Unlike loadMeters, this looks up the counters and charts by the selected
                        // year rather than taking the first entries.
                        view?.showMeters(
                            selectedYear.orEmpty(),
                            data.counters.firstOrNull { it.year == selectedYear }!!.counterDataSet,
                            loadedData.second.groups.firstOrNull { it.year == selectedYear }!!.charts,
                            data.message
                        )
                    }
                },
                onError = {
                    val errorState = when (state) {
                        // Failure returns to the settled state the retry began from. For example,
                        // a failed refresh of shown data goes back to METERS_LOAD_SUCCESS and
                        // keeps the list.
                        STATE_LOAD_METERS_START_RETRY -> METERS_LOAD_FAILED
                        STATE_LOAD_METERS_SUCCESS_RETRY -> METERS_LOAD_SUCCESS
                        STATE_LOAD_METERS_EMPTY_RETRY -> METERS_LOAD_EMPTY
                        else -> -1
                    }
                    updateState(errorState)
                    onBaseError(it)
                }
            )
        }
    }

    /**
     * STATE_DEFAULT is recorded but never sent to the view, because showState has no branch for
     * it.
     */
    private fun updateState(@State newState: Int) {
        state = newState
        if (newState != STATE_DEFAULT) {
            view?.showState(newState)
        }
    }

    companion object {
        @IntDef(
            STATE_DEFAULT,
            STATE_LOAD_METERS_START,
            METERS_LOAD_FAILED,
            STATE_LOAD_METERS_START_RETRY,
            METERS_LOAD_SUCCESS,
            STATE_LOAD_METERS_SUCCESS_RETRY,
            METERS_LOAD_EMPTY,
            STATE_LOAD_METERS_EMPTY_RETRY
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class State

        const val STATE_DEFAULT = 0
        const val STATE_LOAD_METERS_START = 1
        const val METERS_LOAD_FAILED = 2
        const val STATE_LOAD_METERS_START_RETRY = 3
        const val METERS_LOAD_SUCCESS = 4
        const val STATE_LOAD_METERS_SUCCESS_RETRY = 5
        const val METERS_LOAD_EMPTY = 6
        const val STATE_LOAD_METERS_EMPTY_RETRY = 7
    }
}
