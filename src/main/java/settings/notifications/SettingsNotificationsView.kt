/*
 * Contract the presenter drives: states through ErrorView, plus the loaded categories.
 */
package settings.notifications

import app.settings.NotificationSettingsCategory
import ui.base.ErrorView

interface SettingsNotificationsView : ErrorView {

    fun showContent(content: List<NotificationSettingsCategory>)
}
