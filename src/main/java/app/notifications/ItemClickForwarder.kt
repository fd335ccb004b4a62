package app.notifications

import ru.selratra.sdk.uikit.view.NotificationView

/**
 * Passes the notification to the adapter's check callback.
 */
class ItemClickForwarder(
        private val owner: NotificationListFragment.NotificationAdapter,
        private val callback: NotificationView.Value
) : (NotificationView.Value) -> Unit {

    /**
     * p1 is ignored. onCheck gets the value captured at construction.
     */
    override fun invoke(p1: NotificationView.Value) {
        owner.onCheck.invoke(callback)
    }


}
