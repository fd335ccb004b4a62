package app.appeals

import app.api.ResidentApi
import app.document.model.DocumentPage
import app.meter.api.DocsRepository

class PagedDataSource(
    private val api: ResidentApi
) : DocsRepository {

    override fun loadDocs(
        page: Int,
        size: Int
    ): hf.j_2<DocumentPage> {
        // Page and size are forwarded as given, with no bounds checks here.
        return api.getDocuments(page, size)
    }
}
