/*
 * Requests one page of notifications for this device's push token at the current paging offset and
 * routes the result to ContentLoadedHandler or FetchErrorHandler. The given state is reported
 * before the request starts, and append becomes the handler's reset flag.
 */
package app.notifications

import app.selratra.ru.selratra.fcm.getFCMToken
import app.selratra.ru.selratra.presentation.app.BaseApp

class FetchNotificationsAction(
        private val presenter: NotificationListPresenter,
        private val state: Int,
        private val append: Boolean
) : () -> Unit {

    override fun invoke() {

        // Without a push token the request is still sent, with an empty token.
        val token = BaseApp.instance.getFCMToken() ?: ""
        presenter.setViewState(state)

        val offset = presenter.paging.offset

        val useCase = presenter.notificationsUseCase
        // Schedulers are applied first, and handleErrors then wraps the scheduled stream.
        val request = useCase.handleErrors(
                useCase.applySchedulers(useCase.repository.getNotifications(token, offset)))

        presenter.safeSubscribe(
                request, ContentLoadedHandler(presenter, append), FetchErrorHandler(presenter))
    }

}
