/*
 * Submits the entered text for cardId through the refusePresenter's use case. Inside the chain,
 * completion sets the use case's active flag to true. ViewRefreshAction handles success and
 * ErrorHandler handles failures.
 */
package requests.details

import requests2.ErrorHandler
import requests2.ViewRefreshAction

class SubmitCardIdAction(
        private val fragment: DetailsRequestFragment,
        private val cardId: Long) : (String) -> Unit {
    override fun invoke(text: String) {
        val presenter = fragment.refusePresenter
        val useCase = presenter.requestsUseCase
        presenter.safeSubscribe(
                useCase.scheduleCompletable(useCase.prepareCompletable(
                        useCase.repository.submitCardId(cardId, text).doOnComplete { useCase.active = true })),
                ViewRefreshAction(presenter),
                ErrorHandler(presenter))
    }
}
