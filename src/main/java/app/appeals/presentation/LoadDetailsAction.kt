/*
 * Starts a full load of the given appeal's id, which sets state 1 and reports through loadAppeal's
 * own handlers.
 */
package app.appeals.presentation

import appeals.model.AppealPresentationModel as Appeal

class LoadDetailsAction(
    private val fragment: AppealDetailsFragment
) : Function1<Appeal, Unit> {
    override fun invoke(appeal: Appeal) {
        fragment.getPresenter().loadAppeal(appeal.id)
    }
}
