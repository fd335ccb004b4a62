/*
 * Callbacks the presenter uses to show a loaded item and report follow-up results.
 */
package app.news.details

import app.news.NewsItem
import ui.base.ErrorView

interface NewsDetailsView : ErrorView {
	fun onSubscriptionChanged()

	fun onLoadError()

	fun showNews(newsItem: NewsItem)
}
