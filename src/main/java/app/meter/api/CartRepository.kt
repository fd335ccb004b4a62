/*
 * Settings calls: the settings list, notification categories, and the global and per-category
 * switches, each loaded or saved as an RxJava type.
 */
package app.meter.api

import app.settings.NotificationSettingsCategoryResponse
import app.settings.SettingsEntry
import app.settings.SettingsItemsList
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Settings: the settings list, notification categories, and the switches of the global and
 * per-category settings.
 */
interface CartRepository {
    fun getSettings(): Single<List<SettingsEntry>>

    /**
     * Declared as a property, so Kotlin reads it without parentheses and Java calls
     * getNotificationCategories().
     */
    val notificationCategories: Single<NotificationSettingsCategoryResponse>

    fun loadGlobalSettings(): Single<SettingsItemsList>

    fun loadCategorySettings(token: String, categoryId: Int, ids: List<Int>): Single<SettingsItemsList>

    /**
     * The global switch takes organization, account and user ids explicitly, while
     * saveCategorySetting needs only configId.
     */
    fun saveGlobalSetting(organizationId: Long, accountId: Long, userId: Long, checked: Boolean): Completable

    fun saveCategorySetting(configId: Int, checked: Boolean): Completable
}
