/*
 * Runs three independent requests, for the push, news and appeal counts, and turns each answer
 * into a string counter under a menu id. publish stores the value before telling the view, so
 * menuItemValues holds the latest counts even while no view is attached. Answers arrive in any
 * order, and errors are swallowed.
 */
package notifications.presentation

import app.meter.api.AccountRepository
import app.news.NewsPage
import app.selratra.ru.selratra.fcm.getFCMToken
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.usecase.CatalogUseCase
import app.usecase.FileUploadUseCase
import app.usecase.ProfileUseCase
import domain.ScreenAppeals
import textpair.StringPairCallback
import ui.base.BasePresenter

/**
 * Unread counters for the bottom tabs and the "More" rows. Each counter reaches the view as
 * handleResult(menu item id, count); the last value of every id is kept in menuItemValues, so the
 * "more" tab can tell whether a hidden item has something unread.
 */
class NotificationsPresenter(
    val newsUseCase: CatalogUseCase,
    val notificationsUseCase: ProfileUseCase,
    val appealsUseCase: FileUploadUseCase,
    val accountRepository: AccountRepository
) : BasePresenter<StringPairCallback>() {

    val menuItemValues: MutableMap<String, String?> = mutableMapOf()

    private fun publish(menuItemId: String, value: String?) {
        menuItemValues[menuItemId] = value
        view?.handleResult(menuItemId, value)
    }

    /**
     * Unread push notifications (GET push-history/amount for this device), unread news on the
     * first news page and unread appeals. A failed request leaves the previous counter on screen.
     */
    fun refreshCounters() {
        // Without a push token, the push counter is not requested at all.
        val token = getFCMToken(BaseApp.instance) ?: ""
        if (token.isNotEmpty()) {
            // A null amount is published as null, not as "0".
            safeSubscribe(
                notificationsUseCase.applySchedulers(notificationsUseCase.repository.getPushAmount(token)),
                { amount: Any? -> publish(NOTIFICATIONS_ID, amount?.toString()) },
                { _: Throwable -> }
            )
        }
        // Only the first news page is counted: a page with 3 unread items gives "3", whatever
        // later pages hold.
        safeSubscribe(
            newsUseCase.applySchedulers(newsUseCase.repository.getNewsPage(FIRST_PAGE)),
            { page: NewsPage -> publish(NEWS_ID, page.items.count { it.isNotRead }.toString()) },
            { _: Throwable -> }
        )
        // Counts every appeal in the returned list whose isRead is false.
        safeSubscribe(
            appealsUseCase.applySchedulers(appealsUseCase.fileRepository.getAppeals()),
            { screen: ScreenAppeals -> publish(APPEALS_ID, screen.appeals.count { !it.isRead }.toString()) },
            { _: Throwable -> }
        )
    }

    companion object {
        const val NOTIFICATIONS_ID = "notifications"
        const val NEWS_ID = "news"
        const val APPEALS_ID = "appeals"
        const val FIRST_PAGE = 1
    }
}
