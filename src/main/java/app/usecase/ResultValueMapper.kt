package app.usecase

import app.settings.NotificationSettingsCategoryResponse

object ResultValueMapper : (NotificationSettingsCategoryResponse) -> List<Any> {
    override fun invoke(response: NotificationSettingsCategoryResponse): List<Any> {
        // Returns the response's list as it is, with no copy; a missing list throws.
        return response.items!!
    }
}
