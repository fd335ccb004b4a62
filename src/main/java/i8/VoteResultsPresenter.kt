/*
 * Drives the vote results screen. load shows the caller's state, fetches the result for a method,
 * and maps success or failure to the view's state codes.
 */
package i8

import app.usecase.UrlLoader
import app.vote2.VoteResult
import ui.base.BasePresenter

/**
 * Loads the results of a vote from the action url of its results button.
 */
class VoteResultsPresenter(
    private val voteUseCase: UrlLoader
) : BasePresenter<VoteResultsView>() {

    /** The votes repository, for downloading the files of the results. */
    val repository get() = voteUseCase.repository

    /**
     * The given state, for example 1 for loading, is shown first and then replaced when the
     * request finishes.
     */
    fun load(state: Int, method: String) {
        view?.showState(state)
        safeSubscribe(
            voteUseCase.observe(voteUseCase.prepare(voteUseCase.repository.getVoteResult(method))),
            { result: VoteResult ->
                view?.showTitle(result.theme)
                view?.setResults(result.questions)
                // Title and list are set before the state, so an empty result still shows its
                // title together with STATE_EMPTY.
                view?.showState(if (result.questions.isEmpty()) STATE_EMPTY else STATE_LOADED)
            },
            { error: Throwable ->
                view?.showState(STATE_ERROR)
                // The error state is shown before the shared base error handling runs.
                onBaseError(error)
            })
    }

    companion object {
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 4
        const val STATE_LOADED = 6
    }
}
