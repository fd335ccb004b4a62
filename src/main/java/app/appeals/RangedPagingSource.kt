package app.appeals

import app.api.ResidentApi
import app.meter.api.CatalogRepository
import app.news.NewsItem
import app.news.NewsMakeReadOrNotRequest
import app.news.NewsMakeReadOrNotResponse
import app.news.NewsPage

class RangedPagingSource(private val api: ResidentApi) : CatalogRepository {
    
    /**
     * -1 marks a bound not yet set, and it is sent to the API as is.
     */
    private var rangeStart: Long = -1L
    private var rangeEnd: Long = -1L

    override fun setOrgId(start: Long) {
        rangeStart = start
    }

    override fun setNewsId(end: Long) {
        rangeEnd = end
    }

    override fun loadNewsById(id: Long): hf.j_2<NewsItem> {
        // Uses whatever bounds were set last, so set both before fetching.
        return api.getNews(rangeStart, rangeEnd, id)
    }

    override fun getNewsPage(id: Int): hf.j_2<NewsPage> {
        return api.getNewsPage(id)
    }

    override fun getNews(id: Int): hf.j_2<NewsPage> {
        return api.getNewsFromPage(id)
    }

    override fun loadNewsByIds(newsIds: List<Long>): hf.j_2<NewsMakeReadOrNotResponse> {
        val req = NewsMakeReadOrNotRequest(adsIds = newsIds)
        return api.markNewsRead(req)
    }
}
