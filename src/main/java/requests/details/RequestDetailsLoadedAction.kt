/*
 * Success handler that mirrors loadDetails's inline success block: it marks the presenter loaded,
 * stores the details for changeStatus and shows them.
 */
package requests.details

import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.DetailsRequestPresentationModel

class RequestDetailsLoadedAction(private val presenter: RequestDetailsPresenter) : (DetailsRequestPresentationModel) -> Unit {
    override fun invoke(details: DetailsRequestPresentationModel) {
        with(presenter) {
            setLoadState(RequestDetailsPresenter.STATE_LOADED)
            this.details = details
            view?.showDetails(details)
        }
    }
}
