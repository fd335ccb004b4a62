/*
 * Loads the request list for RequestsView and tracks progress as an integer state. loadRequests
 * sets the loading state, chains fetch, session-error handling and HTTP-error mapping from
 * SessionUseCase, maps the result through MapBunchRequestsFunction and subscribes. On success it
 * chooses between the empty and loaded states and forwards the model and its meta; on failure it
 * sets the error state and calls onBaseError. setState stores every state but forwards only those
 * other than STATE_NONE.
 */
package app.requests.main

import app.appeal.BunchRequests
import app.requests.mapper.RequestsMapper
import requests.RequestMeta
import requests.RequestsModel as ScreenRequestPresentationModel
import app.usecase.SessionUseCase
import sf.i_2
import ui.base.BasePresenter
import ui.base.MapOperator

class RequestsPresenter(val requestsUseCase: SessionUseCase,
                        private val requestsMapper: RequestsMapper) : BasePresenter<RequestsView>() {

    /**
     * The values do not follow the flow order: the multi-page group uses 3, 5 and 7 and the loaded
     * group 4 and 6.
     */
    companion object {
        const val STATE_NONE = 0
        const val STATE_LOADING_REQUESTS = 1
        const val STATE_ERROR_LOADING_REQUESTS = 2

        const val STATE_LOADING_MULTIPLE_PAGES = 3
        const val STATE_ERROR_MULTIPLE_PAGES = 5
        const val STATE_EMPTY_INCREMENT_PAGE = 7

        const val STATE_LOADED_EMPTY = 4
        const val STATE_LOADED = 6
    }

    var state: Int = STATE_NONE
        private set
    /**
     * Set from the meta of the last successful load, before the view receives that meta.
     */
    var lastModel: RequestMeta? = null

    fun loadRequests() {
        setState(STATE_LOADING_REQUESTS)

        // Fetch, renew the session on a 401 and retry, then map HTTP errors; each step consumes the previous step's output.
        val remoteRequests = requestsUseCase.repository.fetchRequests()
        val authRequests = requestsUseCase.handleSingleErrors(remoteRequests)
        val asyncRequests = requestsUseCase.mapSingleHttpErrors(authRequests)

        val requestsModel = i_2(asyncRequests,
                MapOperator(MapBunchRequestsFunction(requestsMapper), 15))

        safeSubscribe(requestsModel,
                {
                    if (it.requests.isEmpty()) {
                        setState(STATE_LOADED_EMPTY)
                    } else {
                        setState(STATE_LOADED)
                        view?.showRequests(it)
                    }
                    lastModel = it.meta
                    view?.showModel(it.meta)
                },
                {
                    setState(STATE_ERROR_LOADING_REQUESTS)
                    onBaseError(it)
                })
    }

    fun setState(newState: Int) {
        this.state = newState
        // STATE_NONE is recorded but not shown, so the view keeps its previous state.
        if (newState != STATE_NONE)
            view?.showState(this.state)
    }

    class MapBunchRequestsFunction(private val mapper: RequestsMapper): (BunchRequests) -> ScreenRequestPresentationModel{

        override fun invoke(bunchRequests: BunchRequests): ScreenRequestPresentationModel {
            return mapper.mapBunchRequestsToPresentationModels(bunchRequests)
        }
    }
}
