/*
 * An empty meters list sets state 6 and leaves metersData unchanged; otherwise the model is
 * stored, state 4 is set and the meters are shown.
 */
package meters

import model.MetersPresentationModel

class MetersLoadedHandler(private val presenter: MetersPresenter) : (MetersPresentationModel) -> Unit {

    override fun invoke(metersPresent: MetersPresentationModel) {
        if (metersPresent.meters.isEmpty()) {
            presenter.updateState(6)
        } else {
            presenter.metersData = metersPresent
            presenter.updateState(4)
            presenter.view?.showMeters(metersPresent)
        }
    }
}
