/*
 * Long-press callback: if selectionMode is already on, it unchecks every row, otherwise it calls
 * the fragment's updateAllChecked. In both cases the captured row value then goes to onLongClick.
 */
package app.notifications

import ru.selratra.sdk.uikit.view.NotificationView

class ToggleSelectionHandler(
        private val item: NotificationListFragment,
        private val owner: NotificationListFragment.NotificationAdapter,
        private val view: NotificationView.Value
) : (NotificationView.Value) -> Unit {

    override fun invoke(p1: NotificationView.Value) {
        if (item.selectionMode) {
            owner.setAllChecked(false)
        } else {
            item.updateAllChecked()
        }

        owner.onLongClick.invoke(view)
    }

}
