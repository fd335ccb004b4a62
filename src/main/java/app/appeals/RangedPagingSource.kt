package app.appeals

import app.api.ResidentApi
import app.meter.api.CatalogRepository
import app.news.NewsItem
import app.news.NewsMakeReadOrNotRequest
import app.news.NewsPage
import hf.Observable
import sf.Single

class RangedPagingSource(private val api: ResidentApi) : CatalogRepository {
    
    /**
     * -1 marks a bound not yet set, and it is sent to the API as is.
     */
    private var rangeStart: Long = -1L
    private var rangeEnd: Long = -1L

    override fun setRangeStart(start: Long) {
        rangeStart = start
    }

    override fun setRangeEnd(end: Long) {
        rangeEnd = end
    }

    override fun fetchByRange(id: Long): Observable<NewsItem> {
        // Uses whatever bounds were set last, so set both before fetching.
        return api.getNews(rangeStart, rangeEnd, id)
    }

    override fun fetchDetail(id: Int): Observable<NewsPage> {
        return api.getNewsPage(id)
    }

    override fun fetchPage(id: Int): Observable<NewsPage> {
        return api.getNewsFromPage(id)
    }

    override fun fetchByFilters(filters: List<Long>?): Single<Any> {
        val req = NewsMakeReadOrNotRequest(newses = filters)
        return api.markNewsRead(req).map { it }
    }
}
