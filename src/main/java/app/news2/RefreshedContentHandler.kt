/*
 * Stores a loaded page's news total on the presenter and passes its items, page count and reset to
 * onNewsLoaded, with true where LoadPageAction passes false.
 */
package app.news2

import app.news.NewsPage

class RefreshedContentHandler(
    private val presenter: NewsPresenter,
    private val reset: Boolean
) : (NewsPage) -> Unit {
    override fun invoke(data: NewsPage) {
        val newsList = data.items
        val availablePages = data.availablePages
        val amountOfNews = data.amountOfNews
        presenter.amountOfNews = amountOfNews
        presenter.onNewsLoaded(newsList, availablePages, reset, true)
    }
}
