/*
 * News calls as Singles. getNewsPage and getNews take the same Int and emit the same NewsPage
 * type, while loadNewsByIds takes many ids in one call.
 */
package app.meter.api

import app.news.NewsItem
import app.news.NewsMakeReadOrNotResponse
import app.news.NewsPage
import io.reactivex.Single

/**
 * News (RangedPagingSource). setOrgId and setNewsId give the Organization-Id and Account-Id sent
 * with loadNewsById.
 */
interface CatalogRepository {
    fun setOrgId(start: Long)
    fun setNewsId(end: Long)
    fun loadNewsById(id: Long): Single<NewsItem>
    fun getNewsPage(id: Int): Single<NewsPage>
    fun getNews(id: Int): Single<NewsPage>
    fun loadNewsByIds(newsIds: List<Long>): Single<NewsMakeReadOrNotResponse>
}
