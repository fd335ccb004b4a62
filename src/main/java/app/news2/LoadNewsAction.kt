/*
 * Starts one news page load: it passes pageSize to showState, reads the current page offset, and
 * subscribes to the news request for that offset.
 */
package app.news2

class LoadNewsAction(val presenter: NewsPresenter) : Function0<Unit> {
        val pageSize = 5
        val forceRefresh = true

        override fun invoke() {
            presenter.showState(pageSize)
            val pageOffset = presenter.pagingState.offset

            // Success goes to a forced-refresh content handler and failure to the refresh error
            // handler.
            presenter.safeSubscribe(
                presenter.newsUseCase.wrapRequest(
                    presenter.newsUseCase.prepareRequest(
                        presenter.newsUseCase.repository.getNews(pageOffset)
                    )
                ), RefreshedContentHandler(presenter, forceRefresh), RefreshErrorHandler(presenter)
            )
        }
    }
