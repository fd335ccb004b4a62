/*
 * Implements CatalogRepository for news over ResidentApi. setOrgId and setNewsId store two longs
 * that loadNewsById passes to api.getNews. Page loading and marking news read go straight to the
 * API.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.CatalogRepository
import app.news.NewsItem
import app.news.NewsMakeReadOrNotRequest
import app.news.NewsMakeReadOrNotResponse
import app.news.NewsPage
import io.reactivex.Single

class RangedPagingSource(private val api: ResidentApi) : CatalogRepository {
    
    /**
     * Both values start at -1 and are sent as-is if the setters were never called; later calls
     * reuse the last values set.
     */
    private var rangeStart: Long = -1L
    private var rangeEnd: Long = -1L

    override fun setOrgId(start: Long) {
        rangeStart = start
    }

    override fun setNewsId(end: Long) {
        rangeEnd = end
    }

    override fun loadNewsById(id: Long): Single<NewsItem> {
        return api.getNews(rangeStart, rangeEnd, id)
    }

    override fun getNewsPage(id: Int): Single<NewsPage> {
        return api.getNewsPage(id)
    }

    override fun getNews(id: Int): Single<NewsPage> {
        return api.getNewsFromPage(id)
    }

    override fun loadNewsByIds(newsIds: List<Long>): Single<NewsMakeReadOrNotResponse> {
        // The ids are wrapped as adsIds in a single request.
        val req = NewsMakeReadOrNotRequest(adsIds = newsIds)
        return api.markNewsRead(req)
    }
}
