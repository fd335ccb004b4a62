/*
 * Hooks that presenters call while sending: show progress, hide it, then dismiss the notification.
 */
package notifications

/**
 * A screen that shows an in-app notification (AppNotificationView) with a progress state, e.g. the
 * rate-app prompt while its answer is being sent.
 */
interface NotificationCallbacks {
    fun showNotificationProgress()
    fun hideNotificationProgress()
    fun dismissNotification()
}
