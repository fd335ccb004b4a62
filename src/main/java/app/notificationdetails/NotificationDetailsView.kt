/*
 * Contract the notification presenter calls to show content and open details.
 */
package app.notificationdetails

import notifications.model.Notification2
import ui.base.ErrorView

interface NotificationDetailsView : ErrorView {

	fun showContent(content: Notification2)

	fun openDetails()
}
