/*
 * Reloads notifications through refreshNotifications at the current paging offset, reporting state
 * 5 first and sending the result to RefreshLoadedHandler or RefreshErrorHandler. The presenter's
 * chooseAll raises the offset to availablePages before submitting this action.
 */
package app.notifications

import app.selratra.ru.selratra.fcm.getFCMToken
import app.selratra.ru.selratra.presentation.app.BaseApp

class RefreshNotificationsAction(
        private val presenter: NotificationListPresenter
) : () -> Unit {

    override fun invoke() {
        val token = BaseApp.instance.getFCMToken() ?: ""
        val state = 5
        // append is always true here, so RefreshLoadedHandler always receives reset as true.
        val append = true

        presenter.setViewState(state)

        val offset = presenter.paging.offset

        val useCase = presenter.notificationsUseCase
        val request = useCase.handleErrors(
                useCase.applySchedulers(useCase.repository.refreshNotifications(token, offset)))

        presenter.safeSubscribe(
                request,
                RefreshLoadedHandler(presenter, append),
                RefreshErrorHandler(presenter))
    }

}
