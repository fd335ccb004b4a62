package app.paging

/**
 * Обработчик ошибки загрузки списка документов
 */
class LoadErrorHandler(val presenter: DocsListPresenter) : ((Throwable) -> Unit) {
    override fun invoke(e: Throwable) {
        // 2 — error state
        presenter.dispatchState(2)
        // Offset is left unchanged here, so the next load requests the same page again.
        presenter.actionQueue.initial = true
        presenter.onBaseError(e)
    }
}
