/*
 * Tracks a load state and the paging queue. Page loads run through PageLoadAction, which is given
 * the state to enter and whether the list is replaced.
 */
package app.paging

import app.meters.AccountPrefs
import app.usecase.DeviceUseCase
import ui.base.BasePresenter

/**
 * Loads the documents list page by page (GET /2.0/documents?page=&page_size=).
 */
class DocsListPresenter(
    val docsUseCase: DeviceUseCase,
    val sharedPreferencesManager: AccountPrefs
) : BasePresenter<ItemsView>() {

    /**
     * Public, so code holding the presenter can move the paging position; loadFirstPage resets it.
     */
    val actionQueue = PageQueue()

    var state: Int = STATE_IDLE
        private set

    /** Stores the state and shows it; the idle state is never shown. */
    fun dispatchState(state: Int) {
        this.state = state
        if (state != STATE_IDLE) {
            view?.showState(state)
        }
    }

    /** Starts again from the first page; the list is replaced when it arrives. */
    fun loadFirstPage() {
        // Resetting first means a first-page load starts at page 1 and may page again, even after
        // the last page was reached.
        actionQueue.reset()
        PageLoadAction(this, STATE_LOADING, true)()
    }

    /** Requests the next page unless the last one was loaded or a load is running. */
    fun loadNextPage() {
        // initial false marks the end of paging, and the state check drops a second request while
        // any load is running.
        if (actionQueue.initial && state != STATE_LOADING && state != STATE_LOADING_NEXT) {
            PageLoadAction(this, STATE_LOADING_NEXT, false)()
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 3
        const val STATE_CONTENT = 4
        const val STATE_LOADING_NEXT = 5
    }
}
