package app.appeals

import app.api.ResidentApi
import app.meter.api.CartRepository
import app.settings.NotificationSettingsCategoryResponse
import app.settings.SettingsGetResponse
import app.settings.SettingsItemsData
import app.settings.SettingsValueRequest

/**
 * Settings over ResidentApi: the list, notification categories, the paper-receipts refusal
 * (global) and the notification switches of a category.
 */
class SettingsDataSource(private val api: ResidentApi) : CartRepository {

    override fun getSettings(): hf.j_2<SettingsGetResponse> = api.getSettings()

    override val notificationCategories: hf.j_2<NotificationSettingsCategoryResponse>
        get() = api.getNotificationCategories()

    override fun loadGlobalSettings(): hf.j_2<SettingsItemsData> = api.getPaperReceiptsRefusal()

    /**
     * No delivery channel is named, so the server answers for all of them.
     */
    override fun loadCategorySettings(token: String, categoryId: Int, ids: List<Int>): hf.j_2<SettingsItemsData> =
        api.getNotificationSettings(token, categoryId, ids, emptyList())

    override fun saveGlobalSetting(organizationId: Long, accountId: Long, userId: Long, checked: Boolean): hf.a_2 =
        api.updatePaperReceiptsRefusal(organizationId, accountId, userId, SettingsValueRequest(value = checked))

    override fun saveCategorySetting(configId: Int, checked: Boolean): hf.a_2 =
        api.updateNotificationSettings(
            SettingsValueRequest(data = listOf(SettingsValueRequest.SettingsValue(configId, checked)))
        )
}
