/*
 * Runs after readings are sent. It sets flagged, starts a new meters load, then sets state 4 and
 * shows the server message. When the load answers, non-empty meters are stored and shown as in
 * MetersLoadedHandler, an empty list sets state 6, and errors go only to onBaseError.
 */
package meters

import model.MetersPresentationModel
import requests.RequestResult

class MetersRequestHandler(private val presenter: MetersPresenter) : (RequestResult) -> Unit {

    override fun invoke(result: RequestResult) {
        // the history and consumption tabs reload once they see the readings were sent
        presenter.metersUseCase.flagged = true
        presenter.safeSubscribe(presenter.createMetersSource(), { metersPresent: MetersPresentationModel ->
            if (metersPresent.meters.isEmpty()) {
                presenter.updateState(6)
            } else {
                presenter.metersData = metersPresent
                presenter.updateState(4)
                presenter.view?.showMeters(metersPresent)
            }
        }, { error: Throwable -> presenter.onBaseError(error) })
        presenter.updateState(4)
        presenter.view?.showRequestMessage(result.message)
    }
}
