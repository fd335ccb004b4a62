/*
 * Combines the base view with the progress hooks and adds plain hiding.
 */
package notifications

import ui.base.BaseView

/**
 * The main screen's in-app notification: progress, hiding, and dismissing it.
 */
interface NotificationsView : BaseView, NotificationCallbacks {
    fun hideNotification()
}
