package app.notifications

import app.model.Page
import app.usecase.ProfileUseCase
import notifications.model.NotificationItem
import ui.base.BasePresenter

class NotificationListPresenter(
        val notificationsUseCase: ProfileUseCase
) : BasePresenter<NotificationListView>() {

    var amountOfPushes = 0
    @JvmField val paging = Page()

    /** Pages the server has for this device, from the last page loaded. */
    var availablePages = 0

    /** The use case the list's own requests go through. */
    val interactor: ProfileUseCase get() = notificationsUseCase

    /** Total number of notifications, shown in the "choose all" label. */
    val totalCount: Int get() = amountOfPushes

    /** Next page, appended below the loaded rows (endless scroll). */
    fun loadNext() {
        paging.submit(FetchNotificationsAction(this, STATE_IDLE, true))
    }

    /** Loads every page up to the last one, so that all notifications can be chosen. */
    fun chooseAll() {
        if (availablePages > paging.offset) paging.offset = availablePages
        paging.initial = true
        paging.submit(RefreshNotificationsAction(this))
    }

    /** Marks the checked rows read; on success they lose their "new" mark. */
    fun markReadCurrentNotifications() {
        val ids = view?.checkedIds().orEmpty()
        if (ids.isEmpty()) return
        safeSubscribe(
            interactor.applySchedulers(interactor.handleErrors(interactor.repository.markAsRead(ids, null))),
            ItemRemovalHandler(this, ids),
            BaseErrorHandler(this)
        )
    }

    fun showContent(
            items: List<NotificationItem>,
            availablePages: Int,
            reset: Boolean,
            isRefresh: Boolean
    ) {
        this.availablePages = availablePages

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
