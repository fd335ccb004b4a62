/*
 * Serves DocsRepository page requests by passing the page number and size unchanged to
 * ResidentApi.getDocuments, with no mapping or caching.
 */
package app.appeals

import app.api.ResidentApi
import app.document.model.DocumentPage
import app.meter.api.DocsRepository
import io.reactivex.Single

class PagedDataSource(
    private val api: ResidentApi
) : DocsRepository {

    override fun loadDocs(
        page: Int,
        size: Int
    ): Single<DocumentPage> {
        return api.getDocuments(page, size)
    }
}
