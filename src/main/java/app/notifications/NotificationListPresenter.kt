package app.notifications

import app.model.Page
import app.usecase.ProfileUseCase
import notifications.model.NotificationItem
import ui.base.BasePresenter

class NotificationListPresenter(
        val notificationsUseCase: ProfileUseCase
) : BasePresenter<NotificationListView>() {

    var page = 0
    val paging = Page(0)

    fun showContent(
            items: List<NotificationItem>,
            availablePages: Int,
            reset: Boolean,
            isRefresh: Boolean
    ) {

        // State 3 applies only when the first page (offset 1) is empty. Empty later pages still
        // give 4.
        setViewState(if (items.isEmpty() && paging.offset == 1) {
            3
        } else {
            4
        })

        // Only non-refresh loads advance, and only while below availablePages. For example, offset
        // 2 of 3 becomes 3, and the next load at 3 sets initial to false.
        if (!isRefresh && paging.offset < availablePages) {
            paging.initial = true
            paging.offset++
        } else {
            paging.initial = false
        }

        view?.showItems(items, reset, isRefresh)
    }

    /**
     * STATE_IDLE (0) is never forwarded, and every other value goes to showErrorMessage.
     */
    fun setViewState(state: Int) {
        if (state != STATE_IDLE) {
            view?.showErrorMessage(state)
        }
    }

    companion object {

        const val STATE_IDLE = 0
    }

}
