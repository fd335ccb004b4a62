package app.meter.api

import app.settings.NotificationSettingsCategoryResponse
import app.settings.SettingsEntry
import app.settings.SettingsItemsList
import io.reactivex.Completable

/**
 * Settings: the settings list, notification categories, and the switches of the global and
 * per-category settings.
 */
interface CartRepository {
    fun getSettings(): hf.j_2<List<SettingsEntry>>

    val notificationCategories: hf.j_2<NotificationSettingsCategoryResponse>

    fun loadGlobalSettings(): hf.j_2<SettingsItemsList>

    fun loadCategorySettings(token: String, categoryId: Int, ids: List<Int>): hf.j_2<SettingsItemsList>

    fun saveGlobalSetting(organizationId: Long, accountId: Long, userId: Long, checked: Boolean): Completable

    fun saveCategorySetting(configId: Int, checked: Boolean): Completable
}
