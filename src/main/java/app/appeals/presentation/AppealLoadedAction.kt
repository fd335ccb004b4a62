/*
 * Success handler for a status reload: sets state 4, caches the appeal on the presenter for
 * ViewRefreshAction, then renders it if a view is attached.
 */
package app.appeals.presentation

import appeal.model.DetailsAppealPresentationModel

class AppealLoadedAction(
    private val presenter: AppealDetailsPresenter
) : Function1<DetailsAppealPresentationModel, Unit> {
    override fun invoke(appeal: DetailsAppealPresentationModel) {
        presenter.setState(4)
        presenter.appeal = appeal
        val view = presenter.view
        view?.showAppeal(appeal)
    }
}
