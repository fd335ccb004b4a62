package app.news2

import app.model.Page
import app.news.NewsItem
import app.usecase.CatalogUseCase
import ui.base.BasePresenter

class NewsPresenter(val newsUseCase: CatalogUseCase) : BasePresenter<NewsView>() {

    companion object {
        const val LOADING = 0

    }
    val pagingState: Page = Page()
    var loadedPages: Int = 0
    /** Total number of news on the server, shown in the "choose all" label. */
    var amountOfNews: Int = 0


    fun onNewsLoaded(
        list: List<NewsItem>,
        pagesCount: Int,
        refresh: Boolean,
        loadedAllPages: Boolean
    ) {
        loadedPages = pagesCount
        // State 3 only when an empty list arrives at offset 1; otherwise 4.
        showState(if (list.isEmpty() && pagingState.offset == 1) 3 else 4)

        // Offset advances only while below pagesCount and not all loaded, e.g. offset 2 of 3
        // becomes 3.
        if (pagingState.offset < pagesCount && !loadedAllPages) {
            pagingState.initial = true
            pagingState.offset++
        } else {
            pagingState.initial = false
        }

        view?.showNews(list, refresh, loadedAllPages)
    }


    fun showState(state: Int) {
        // 0 means "no state" and is not forwarded to the view
        if (state != 0) {
            view?.showErrorMessage(state)
        }
    }

}
