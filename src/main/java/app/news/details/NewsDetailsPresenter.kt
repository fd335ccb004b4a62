/*
 * Loads one news item for NewsDetailsView and reports progress as numbered load states passed to
 * showErrorMessage. A successful load shows the item, then requests it again as a one-element id
 * list, whose success makes the view broadcast a subscription change. Ids read from AccountPrefs,
 * or -1 when missing or not numeric, reach the repository on attach.
 */
package app.news.details

import app.meters.AccountPrefs
import app.news.NewsItem
import app.usecase.CatalogUseCase
import ui.base.BasePresenter

class NewsDetailsPresenter(
		val newsUseCase: CatalogUseCase,
		sharedPreferencesManager: AccountPrefs,
) : BasePresenter<NewsDetailsView>() {
	var readNewsId: Long = sharedPreferencesManager.getAccountId()?.toLongOrNull() ?: -1L
	var readOrgId: Long = sharedPreferencesManager.getOrganizationId()?.toLongOrNull() ?: -1L

	override fun attach(view: NewsDetailsView) {
		super.attach(view)
		newsUseCase.repository.setNewsId(readNewsId)
		newsUseCase.repository.setOrgId(readOrgId)
	}

	fun loadNewsDetails(
			newsId: Long,
			loadState: Int = 1,
			silentOnError: (Throwable) -> Unit = {},
			silentOnSuccess: (NewsItem) -> Unit = {},
	) {
		// Default 1 shows the progress bar, and the fragment passes 0 to reload quietly. Success
		// sets state 4 and error sets state 2, and the caller's silent callbacks run last in both.
		setLoadState(loadState)
		safeSubscribe(
				newsUseCase.applySchedulers(newsUseCase.handleErrors(newsUseCase.repository.loadNewsById(newsId))),
				onSuccess = {
					setLoadState(4)
					view?.showNews(it)
					safeSubscribe(
							newsUseCase.applySchedulers(
									newsUseCase.handleErrors(newsUseCase.repository.loadNewsByIds(newsIds = listOf(newsId))),
							),
							onSuccess = { view?.onSubscriptionChanged() },
							onError = { view?.onLoadError() },
					)
					silentOnSuccess(it)
				},
				onError = {
					setLoadState(2)
					onBaseError(it)
					silentOnError(it)
				},
		)
	}

	// A state of 0 leaves the view as it is
	fun setLoadState(loadState: Int) {
		if (loadState != 0) view?.showErrorMessage(loadState)
	}
}
