package app.meter.api

import app.settings.NotificationSettingsCategoryResponse
import app.settings.SettingsGetResponse
import app.settings.SettingsItemsData

/**
 * Settings: the settings list, notification categories, and the switches of the global and
 * per-category settings.
 */
interface CartRepository {
    fun getSettings(): hf.j_2<SettingsGetResponse>

    val notificationCategories: hf.j_2<NotificationSettingsCategoryResponse>

    fun loadGlobalSettings(): hf.j_2<SettingsItemsData>

    fun loadCategorySettings(token: String, categoryId: Int, ids: List<Int>): hf.j_2<SettingsItemsData>

    fun saveGlobalSetting(organizationId: Long, accountId: Long, userId: Long, checked: Boolean): hf.a_2

    fun saveCategorySetting(configId: Int, checked: Boolean): hf.a_2
}
