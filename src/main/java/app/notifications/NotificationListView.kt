package app.notifications

import notifications.model.NotificationItem
import ui.base.ErrorView

interface NotificationListView : ErrorView {

    /**
     * reset and isRefresh arrive unchanged from NotificationListPresenter.showContent.
     */
    fun showItems(items: List<NotificationItem>, reset: Boolean, isRefresh: Boolean)

    fun removeItems(ids: List<Long>)

    /** Ids of the rows checked in selection mode. */
    fun checkedIds(): List<Long>

    fun showError()
}
