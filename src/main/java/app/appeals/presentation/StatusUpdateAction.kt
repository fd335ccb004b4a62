/*
 * Refreshes the appeal when a status update arrives, moving state 2 to 3 or 4 to 5. It then
 * fetches and maps the appeal and passes the result to AppealLoadedAction or a failure to
 * ErrorStateAction.
 */
package app.appeals.presentation

import appeals.model.AppealPresentationModel as Appeal
import ui.base.MapOperator

class StatusUpdateAction(
    private val fragment: AppealDetailsFragment
) : Function1<Appeal, Unit> {
    override fun invoke(appeal: Appeal) {
        val presenter = fragment.getPresenter()
        val currentState = presenter.currentState
        // Reload only from the loaded (4) or failed (2) state
        val allowedStates = listOf(4, 2)
        // Updates that arrive in state 1, 3, 5 or 6, which are set during loads, reloads and
        // sends, are dropped.
        if (allowedStates.contains(currentState)) {
            val currentState = presenter.currentState
            // Example: from state 4 the state becomes 5; success sets it to 4, and on failure
            // ErrorStateAction maps 5 back to 4.
            presenter.setState(
                if (currentState == 2) 3 else if (currentState == 4) 5 else 0
            )
            val appealDetails = presenter.appealsUseCase
            val fileRepository = appealDetails.fileRepository
            val appeal2 = appealDetails.mapSingleHttpErrors(
                appealDetails.handleSingleErrors(fileRepository.getAppeal(appeal.id))
            )
            val mapper = MapOperator(presenter.mapper::mapDetailsAppealToPresentationModel, 12)
            presenter.safeSubscribe(
                sf.i_2(appeal2, mapper),
                AppealLoadedAction(presenter),
                ErrorStateAction(presenter)
            )
        }
    }
}
