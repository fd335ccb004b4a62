/*
 * Runs one page load: shows the given state, requests the page number held by the paging state
 * through the use case's error and scheduler wrappers, then stores the news total and passes the
 * page to onNewsLoaded, or on failure flags the paging error and forwards it.
 */
package app.news2

import app.news.NewsPage

class LoadPageAction(
    private val presenter: NewsPresenter,
    private val state: Int,
    private val reset: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.showState(state)
        val pageNumber = presenter.pagingState.page
        val request = with(presenter.newsUseCase) {
            applySchedulers(handleErrors(repository.getNewsPage(pageNumber)))
        }
        presenter.safeSubscribe(
            request,
            { page: NewsPage ->
                val newsList = page.items
                val availablePages = page.availablePages
                val amountOfNews = page.amountOfNews
                presenter.amountOfNews = amountOfNews
                // The last argument is false here, where RefreshedContentHandler passes true.
                presenter.onNewsLoaded(newsList, availablePages, reset, false)
            },
            { error: Throwable ->
                presenter.showState(2)
                presenter.pagingState.hasError = true
                presenter.onBaseError(error)
            }
        )
    }
}
