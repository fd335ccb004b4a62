package app.usecase

import app.settings.NotificationSettingsCategory
import app.settings.NotificationSettingsCategoryResponse

object ResultValueMapper : (NotificationSettingsCategoryResponse) -> List<NotificationSettingsCategory> {
    override fun invoke(response: NotificationSettingsCategoryResponse): List<NotificationSettingsCategory> {
        // Returns the response's list as it is, with no copy; a missing list throws.
        return response.items!!
    }
}
