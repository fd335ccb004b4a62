package app.meter.api

import app.document.model.DocumentPage

/**
 * Documents list (PagedDataSource).
 */
interface DocsRepository {
    fun loadDocs(page: Int, size: Int): hf.j_2<DocumentPage>
}
