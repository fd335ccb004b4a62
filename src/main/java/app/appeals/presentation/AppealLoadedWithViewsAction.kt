/*
 * Success handler after a message send: sets state 4 and caches the appeal. It then calls
 * showAppeal, showDetails and onLoadComplete in that order, reading the presenter's view again
 * before each call and skipping any call while no view is attached.
 */
package app.appeals.presentation

import appeal.model.DetailsAppealPresentationModel

class AppealLoadedWithViewsAction(
    private val presenter: AppealDetailsPresenter
) : Function1<DetailsAppealPresentationModel, Unit> {
    override fun invoke(model: DetailsAppealPresentationModel) {
        presenter.setState(4)
        presenter.appeal = model
        var view = presenter.view
        view?.showAppeal(model)
        view = presenter.view
        view?.showDetails()
        view = presenter.view
        view?.onLoadComplete()
    }
}
