/*
 * Loads one page of documents chosen by page number and page size.
 */
package app.meter.api

import app.document.model.DocumentPage
import io.reactivex.Single

/**
 * Documents list (PagedDataSource).
 */
interface DocsRepository {
    fun loadDocs(page: Int, size: Int): Single<DocumentPage>
}
