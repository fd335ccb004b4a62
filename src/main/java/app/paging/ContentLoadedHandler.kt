/*
 * Handles a loaded page of documents. It advances the paging offset while pages remain, passes the
 * items to the view, and then selects the empty state or the content state.
 */
package app.paging

import app.document.model.DocumentPage

/**
 * Обработчик успешной загрузки списка документов
 */
class ContentLoadedHandler(
    val presenter: DocsListPresenter,
    val forceRefresh: Boolean
) : ((DocumentPage) -> Unit) {
    override fun invoke(content: DocumentPage) {
        val documents = content.items ?: emptyList()

        val totalPages = content.totalPages ?: 0
        // For example, offset 0 with 3 pages sets initial and moves the offset to 1. Offset 3
        // clears initial.
        if (presenter.actionQueue.offset < totalPages) {
            presenter.actionQueue.initial = true
            presenter.actionQueue.offset += 1
        } else {
            presenter.actionQueue.initial = false
        }

        presenter.view?.showItems(documents, forceRefresh)

        // 3 — nothing to show, 4 — list with content
        if (totalPages == 0 || totalPages == 1 && documents.isEmpty()) {
            presenter.dispatchState(3)
        } else {
            presenter.dispatchState(4)
        }
    }
}
