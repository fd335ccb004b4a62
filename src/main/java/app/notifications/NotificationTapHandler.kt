/*
 * Tap callback for one notification row: in selection mode it toggles the row's checked state and
 * reports the row to onCheck, otherwise it forwards the row to onClick.
 */
package app.notifications

import ru.selratra.sdk.uikit.view.NotificationView

class NotificationTapHandler(
        private val item: NotificationListFragment,
        private val owner: NotificationListFragment.NotificationAdapter.ViewHolder,
        private val view: NotificationView.Value,
        private val owner2: NotificationListFragment.NotificationAdapter
) : (NotificationView.Value) -> Unit {

    override fun invoke(p1: NotificationView.Value) {
        if (item.selectionMode) {
            // The row value captured at construction is used; the tapped value passed in as p1 is
            // ignored.
            owner.notificationView
                    .toggleChecked(view, owner2.onCheck)

            owner2.onCheck.invoke(view)
        } else {
            owner2.onClick.invoke(view)
        }
    }

}
