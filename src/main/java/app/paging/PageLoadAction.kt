/*
 * Loads one page of documents. It first announces the given state, then fetches from the
 * repository at the queue's current offset and limit on IO, delivering the result on main.
 */
package app.paging

/**
 * Действие, выполняющее загрузку новой страницы документов
 */
class PageLoadAction(
    val presenter: DocsListPresenter,
    val state: Int,
    val reset: Boolean
) : () -> Unit {

    override fun invoke() {
        presenter.dispatchState(state)
        with(presenter) {
            // Success goes to ContentLoadedHandler, with reset passed as its forceRefresh.
            safeSubscribe(
                docsUseCase.observeOnMain(
                    docsUseCase.subscribeOnIo(
                        docsUseCase.repository.loadDocs(actionQueue.offset, actionQueue.limit)
                    )
                ),
                ContentLoadedHandler(this, reset),
                LoadErrorHandler(this)
            )
        }
    }
}
