package app.appeals

import app.api.ResidentApi
import app.meter.api.CartRepository
import app.settings.SettingsValueRequest

class StatisticsRepository(
    private val api: ResidentApi,
) : CartRepository {

    override fun getSettings()=api.getSettings().map(ChartItemMapper)

    /**
     * configId is sent with the value, wrapped in a single-item list.
     */
    override fun saveCategorySetting(configId: Int, checked: Boolean) = api.updateNotificationSettings(SettingsValueRequest(listOf(SettingsValueRequest.SettingsValue(configId, checked))))

    /**
     * The body carries only the checked flag; the other three values are passed as separate
     * arguments.
     */
    override fun saveGlobalSetting(organizationId: Long, accountId: Long, userId: Long, checked: Boolean) = api.updatePaperReceiptsRefusal(organizationId, accountId, userId, SettingsValueRequest(value = checked))

    override fun loadCategorySettings(token: String, categoryId: Int, ids: List<Int>) = api.getNotificationSettings(token, categoryId, ids, emptyList()).map(SettingsMapper)

    override val notificationCategories get() = api.getNotificationCategories()

    override fun loadGlobalSettings() = api.getPaperReceiptsRefusal().map(SettingsMapper)
}
