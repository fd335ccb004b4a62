/*
 * Applies a loaded model as loadRequests' success branch does: empty requests set
 * STATE_LOADED_EMPTY without showRequests, otherwise STATE_LOADED plus showRequests; in both cases
 * the meta is stored and then shown.
 */
package app.requests.main

import requests.RequestsModel as ScreenRequestPresentationModel

class LoadedStateHandler(private val presenter: RequestsPresenter): (ScreenRequestPresentationModel) -> Unit {

    override fun invoke(requestsModel: ScreenRequestPresentationModel) {
        if (requestsModel.requests.isEmpty()) {
            presenter.setState(RequestsPresenter.STATE_LOADED_EMPTY)
        } else {
            presenter.setState(RequestsPresenter.STATE_LOADED)
            presenter.view?.showRequests(requestsModel)
        }
        presenter.lastModel = requestsModel.meta
        presenter.view?.showModel(requestsModel.meta)
    }
}
