/*
 * Handles a successful appeals load. An empty result sets STATE_NO_APPEALS_FOUND, otherwise the
 * list is shown; either way, the screen's action is stored and pushed to the view.
 */
package appeals2

import appeals.model.ScreenAppealsPresentationModel

class AppealsLoadedLambda(val presenter: AppealsPresenter) : (ScreenAppealsPresentationModel) -> Unit {
    override fun invoke(screen: ScreenAppealsPresentationModel) {
        if (screen.data.isEmpty()) {
            presenter.setState(AppealsPresenter.STATE_NO_APPEALS_FOUND)
        } else {
            presenter.setState(AppealsPresenter.STATE_USER_APPEALS_LOADED)
            presenter.view?.showAppeals(screen.data)
        }

        presenter.screenAppeals = screen.action
        presenter.view?.updateScreenAppeals(presenter.screenAppeals)
    }

}
