/*
 * View callbacks the news presenter uses for ids, errors and news pages.
 */
package app.news2

import app.news.NewsItem
import ui.base.ErrorView

interface NewsView : ErrorView {

    fun showIds(ids: List<Long>)

    fun showError()

    fun showNews(newsList: List<NewsItem>, refresh: Boolean, loadedAllPages: Boolean)
}
