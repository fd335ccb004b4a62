/*
 * Drives a request details screen. loadDetails fetches a request through the session use case,
 * maps it to a presentation model, stores it in details and reports progress through loadState and
 * the view. changeStatus rates the stored request, so it does nothing until a load has succeeded.
 * Each attach pushes the account and organization ids read from preferences at construction into
 * the repository.
 */
package requests.details

import request.DetailsRequest
import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.DetailsRequestPresentationModel
import app.meters.AccountPrefs
import app.meters.mapper2.MeterDetailsMapperKt
import app.session.SessionException
import app.usecase.SessionUseCase
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import ui.base.BasePresenter

class RequestDetailsPresenter(
        requestsUseCase: SessionUseCase,
        private val mapper: MeterDetailsMapperKt,
        sharedPreferencesManager: AccountPrefs
) : BasePresenter<RequestDetailsView>() {

    val useCase: SessionUseCase

    /**
     * Every state is stored, but STATE_IDLE (0) is not forwarded, so the view keeps showing its
     * last state.
     */
    fun setLoadState(state: Int) {
        this.loadState = state
        if (state != 0) {
            view?.showLoadState(state)
        }
    }

    /**
     * onSuccess runs after the view has shown the stored model. onError runs after the error has
     * been reported, whether the view handled it or onBaseError did.
     */
    fun loadDetails(
            meterId: Long,
            onError: (Throwable) -> Unit,
            onSuccess: (DetailsRequestPresentationModel) -> Unit
    ) {
        setLoadState(STATE_LOADING)
        safeSubscribe(
                useCase.scheduleSingle(
                        useCase.prepareSingle(useCase.repository.getRequestDetails(meterId))
                ).map(DetailsMapperFunction(mapper)),
                {
                    setLoadState(STATE_LOADED)
                    details = it
                    view?.showDetails(it)
                    details?.let {
                        onSuccess.invoke(it)
                    }
                },
                { t ->
                    setLoadState(STATE_ERROR)
                    // The view gets first chance at HTTP and session errors by status code. A null
                    // view or a false result falls back to onBaseError, and any other error type
                    // goes straight there.
                    val handled = when (t) {
                        is HttpException -> view?.handleHttpError(t.code()) ?: false
                        is SessionException -> view?.handleHttpError(t.code) ?: false
                        else -> false
                    }
                    if (!handled) {
                        onBaseError(t)
                    }
                    onError(t)
                }
        )
    }

    override fun attach(view: RequestDetailsView) {
        super.attach(view)

        useCase.apply {
            // Note the pairing: savedRequestId goes to setAccountId and savedVersion goes to
            // setOrganizationId.
            repository.setAccountId(savedRequestId)
            repository.setOrganizationId(savedVersion)
        }
    }

    /**
     * Returns at once while details is null; success and failure both end in STATE_LOADED.
     */
    fun changeStatus(rating: Int, comment: String) {
        val createdDetails = details ?: return
        setLoadState(6)

        safeSubscribe(
                useCase.scheduleCompletable(useCase.prepareCompletable(useCase.repository.rateRequest(createdDetails.meterId, rating, comment))),
                {
                    setLoadState(STATE_LOADED)
                    view?.onStatusChanged()
                },
                { f ->
                    setLoadState(STATE_LOADED)
                    // Only a JSONException is read as a server message; any other error goes to
                    // onBaseError.
                    if (f !is JSONException) {
                        onBaseError(f)
                        return@safeSubscribe
                    }
                    // the error message holds a JSON object; its first value is shown
                    val json = try {
                        JSONObject(f.message ?: "")
                    } catch (e: JSONException) {
                        onBaseError(f)
                        return@safeSubscribe
                    }
                    val keys = json.keys()
                    if (!keys.hasNext()) {
                        onBaseError(f)
                        return@safeSubscribe
                    }
                    // Shows only the first key's value with quotes and brackets stripped, so
                    // {"comment":["Too short"]} displays Too short.
                    val firstKey = keys.next()
                    view?.run {
                        showMessage(
                                message = json.getString(firstKey)
                                        .replace("\"", "")
                                        .replace("[", "")
                                        .replace("]", "")
                        )
                    }
                }
        )
    }

    /**
     * States passed through setLoadState to view.showLoadState.
     */
    companion object {
        const val STATE_IDLE = 0

        const val STATE_ERROR = 2

        const val STATE_LOADED = 4

        const val STATE_LOADING = 1

        const val STATE_UPDATING = 3

        const val STATE_UPDATING_ERROR = 5
    }

    var savedRequestId: Long

    var savedVersion: Long

    init {
        this.useCase = requestsUseCase
        val accountId: String? = sharedPreferencesManager.getAccountId()
        // Stored ids are parsed once, so "42" gives 42 and a missing or non-numeric value gives
        // -1.
        this.savedRequestId = accountId?.toLongOrNull() ?: -1L
        val organizationId: String? = sharedPreferencesManager.getOrganizationId()
        this.savedVersion = organizationId?.toLongOrNull() ?: -1L
    }

    class DetailsMapperFunction(
            private val mapper: MeterDetailsMapperKt
    ) : (DetailsRequest) -> DetailsRequestPresentationModel {

        override fun invoke(request: DetailsRequest): DetailsRequestPresentationModel {
            return mapper.mapDetailsRequestToPresentationModel(request)
        }
    }

    /**
     * Last loaded model, set by loadDetails or RequestDetailsLoadedAction and read by
     * changeStatus.
     */
    var details: DetailsRequestPresentationModel? = null

    /**
     * Without the rename, the generated setter setLoadState(Int) would clash on the JVM with the
     * method above.
     */
    @set:JvmName("storeLoadState")
    var loadState: Int = 0
}
