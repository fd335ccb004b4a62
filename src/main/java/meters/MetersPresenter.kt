package meters

import app.meters.MeterStyles
import usecase.MetersUseCase
import app.meter.model.Response
import io.reactivex.Single
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import mappers.ReducedMetersMapper
import menu2.MenuBuilder
import model.AppealDataPresentationModel
import model.MeterItemPresentationModel
import model.MetersPresentationModel
import model.ValuePresentationModel
import ui.base.BasePresenter
import android.content.ContentResolver
import requests.RequestResult
import usecase.MetersResultMapper

class MetersPresenter(
    @JvmField val metersUseCase: MetersUseCase,
    @JvmField val menuStorage: MenuBuilder,
    private val mapper: ReducedMetersMapper,
) : BasePresenter<MetersView>() {

    /**
     * Plain Int codes. The handlers in this package use 2 to 7, and STATE_NONE means nothing is
     * shown.
     */
    @JvmField
    var state: Int = STATE_NONE
    @JvmField
    var metersData: MetersPresentationModel? = null

    /**
     * Both branches go through applySchedulers and handleErrors and end in the same presentation
     * model. The reduced endpoint is used whenever the menu reports reduced meters.
     */
    fun createMetersSource(): Single<MetersPresentationModel> {
        return if (menuStorage.hasReducedMeters()) {
        metersUseCase.handleErrors(metersUseCase.applySchedulers(metersUseCase.repository.getReducedMeters()))
            .map(MapReducedMetersFunction(mapper))
    } else {
        metersUseCase.handleErrors(metersUseCase.applySchedulers(metersUseCase.repository.getMeters())).map { response: Response ->
            val messages = ReducedMetersMapper.mapMessages(response.messages)

            // A new symbols and format pair is built for every meter. It is not shared across
            // meters.
            val meters = response.meters.map { meter ->
                val types = meter.type
                // Values are shown with a dot as decimal separator and at most six fraction digits
                val symbols = DecimalFormatSymbols(Locale.getDefault())
                symbols.decimalSeparator = '.'
                // For example, 12.5 gives "12.5", 3.0 gives "3", and 0.1234567 rounds to
                // "0.123457". Trailing zeros are dropped.
                val format: NumberFormat = DecimalFormat("#.######", symbols)
                MeterItemPresentationModel(
                    id = meter.id,
                    type = types,
                    nameByType = MeterStyles.getMeterLabel(meter.type),
                    colorByType = mapper.styles.getMeterColor(meter.type),
                    imageByType = MeterStyles.getMeterIcon(meter.type),
                    number = meter.number,
                    unit = meter.unit,
                    lock = meter.lock,
                    lockType = meter.lockType,
                    lockMessages = meter.lockMessages?.joinToString("\n").orEmpty(),
                    requestButton = meter.requestButton.title,
                    appealsButton = meter.appealsButton.title,
                    values = meter.values?.map {
                        // Each row takes its unit and lock flag from its meter. A null value,
                        // title or details becomes an empty string.
                        ValuePresentationModel(
                            bet = it.systemCatalogBetID.toString(),
                            title = it.title.orEmpty(),
                            value = it.value?.let { number -> format.format(number.toDouble()) }.orEmpty(),
                            details = it.details.orEmpty(),
                            unit = meter.unit,
                            lock = meter.lock
                        )
                    }.orEmpty()
                )
            }
            MetersPresentationModel(
                messages = messages,
                meters = meters,
                requestData = response.requestData.description,
                appealsData = AppealDataPresentationModel(
                    typeId = response.appealsData.typeId,
                    theme = response.appealsData.theme,
                    message = response.appealsData.message
                )
            )
        }
        }
    }

    /**
     * The name the fragment and the dispatchers use for updateState.
     */
    fun setState(newState: Int) = updateState(newState)

    fun getRefreshSource(): Single<MetersPresentationModel> = createMetersSource()

    /**
     * Sends the typed readings: to the reduced endpoint when the menu caches readings, otherwise
     * to the full one. The result reloads the meters and shows the server message. Readings that
     * cannot be parsed end in the failure handler.
     */
    fun onSubmit(contentResolver: ContentResolver) {
        val meters = metersData?.meters ?: return
        val request: Single<RequestResult> = try {
            if (menuStorage.hasReducedMeters()) {
                metersUseCase.scheduleSingle(metersUseCase.mapSingleErrors(
                    metersUseCase.metersRepository.saveReadings(ReducedMetersMapper.toSaveRequest(meters))))
            } else {
                metersUseCase.scheduleSingle(metersUseCase.mapSingleErrors(
                    metersUseCase.metersRepository.sendReadings(ReducedMetersMapper.toSendRequest(meters))
                        .map(MetersResultMapper(metersUseCase))))
            }
        } catch (e: NumberFormatException) {
            Single.error(e)
        }
        safeSubscribe(request, MetersRequestHandler(this), MetersFailureHandler(this))
    }

    fun hideProgressSend1() {
        view?.hideProgressSend1()
    }

    /**
     * Every state is stored, but the view hears only non-zero ones. STATE_NONE is recorded without
     * a callback.
     */
    fun updateState(newState: Int) {
        state = newState
        if (state != STATE_NONE) {
            view?.showState(state)
        }
    }

    companion object {
        const val STATE_NONE: Int = 0
    }
}
