package app.meter.api

import app.news.NewsItem
import app.news.NewsMakeReadOrNotResponse
import app.news.NewsPage

/**
 * News (RangedPagingSource). setOrgId and setNewsId give the Organization-Id and Account-Id sent
 * with loadNewsById.
 */
interface CatalogRepository {
    fun setOrgId(start: Long)
    fun setNewsId(end: Long)
    fun loadNewsById(id: Long): hf.j_2<NewsItem>
    fun getNewsPage(id: Int): hf.j_2<NewsPage>
    fun getNews(id: Int): hf.j_2<NewsPage>
    fun loadNewsByIds(newsIds: List<Long>): hf.j_2<NewsMakeReadOrNotResponse>
}
