/*
 * Notification history calls as Singles: the unread count, marking as read by numeric or guid ids,
 * paged fetch and refresh, and one notification by id.
 */
package app.meter.api

import io.reactivex.Single
import notifications.model.Notification2
import notifications.model.NotificationPage

/**
 * Push notification history (ApiRepositoryAdapter).
 */
interface AppealRepository {
    fun getPushAmount(params: String): Single<Int>
    /**
     * Either id list may be null, so a caller can mark by one kind of id only.
     */
    fun markAsRead(auth: List<Long>?, idGuids: List<String>?): Single<Any>
    fun getNotifications(params: String, pushesPage: Int): Single<NotificationPage>
    fun refreshNotifications(params: String, pushesPage: Int): Single<NotificationPage>
    fun requestNotification(id: String, params: String): Single<Notification2>
}
