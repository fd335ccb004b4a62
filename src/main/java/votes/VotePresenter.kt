/*
 * Pages votes in from the use case and drives the view's load state. loadVotes starts a request
 * only when pagination.hasNextPage is set, and clears it so overlapping calls are dropped. Results
 * go through VotesLoadedHandler to onVotesLoaded, which sets the state, reopens paging and
 * advances the page only after a full page, and passes the list to the view. On errors, loadPage
 * sets STATE_LOAD_ERROR and reopens paging.
 */
package votes

import ui.base.BasePresenter
import model.Pagination
import app.vote2.VoteItem
import app.usecase.UrlLoader

class VotePresenter(
    private val voteUseCase: UrlLoader
) : BasePresenter<VoteListView>() {

    companion object {

        const val STATE_NONE = 0
        const val STATE_LOAD_FIRST_INIT = 1
        const val STATE_LOAD_ERROR = 2
        const val STATE_RELOAD_AFTER_ERROR = 3
        const val STATE_LOAD_ERROR_EMPTY = 4
        const val STATE_RELOAD_EMPTY = 5
        const val STATE_LOAD_COMPLETE = 6
        const val STATE_LOAD_MORE = 7

        fun onVotesLoaded(presenter: VotePresenter, voteList: List<VoteItem>) {
            presenter.run {
                setState(if (voteList.isEmpty()) STATE_LOAD_ERROR_EMPTY else STATE_LOAD_COMPLETE)
                // A full page, for example 20 items when itemsInPageCnt is 20, means more may
                // follow. A shorter page leaves hasNextPage false, so later loads are ignored.
                if (voteList.size >= pagination.itemsInPageCnt) {
                    pagination.hasNextPage = true
                    pagination.currentPage++
                }
                view?.showVotes(voteList)
            }
        }
    }

    fun loadVotes(state: Int) {
        pagination.apply {
            if (hasNextPage) {
                hasNextPage = false
                setState(state)
                loadPage(currentPage, itemsInPageCnt)
            }
        }
    }

    // ============================================================================================================== //
    //                                              State machine
    // ============================================================================================================== //

    @set:JvmName("storeState")
    var state: Int = STATE_NONE

    val pagination = Pagination(0)

    private fun loadPage(page: Int, itemsInPageCnt: Int) {
        safeSubscribe(
            voteUseCase.run { transform(schedule(repository.getVotes(page, itemsInPageCnt))) },
            VotesLoadedHandler(this),
            { error ->
                setState(STATE_LOAD_ERROR)
                // Paging reopens at the same currentPage, so a retry requests the page that
                // failed.
                pagination.hasNextPage = true
                onBaseError(error)
            }
        )
    }

    fun setState(newState: Int) {
        state = newState
        // STATE_NONE is stored but never sent to the view.
        if (state != STATE_NONE) view?.setLoadState(state)
    }
}
