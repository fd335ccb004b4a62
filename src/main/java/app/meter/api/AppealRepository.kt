package app.meter.api

import notifications.model.Notification2
import notifications.model.NotificationPage

/**
 * Push notification history (ApiRepositoryAdapter).
 */
interface AppealRepository {
    fun getPushAmount(params: String): hf.j_2<Int>
    fun markAsRead(auth: List<Long>?, idGuids: List<String>?): hf.j_2<Any>
    fun getNotifications(params: String, pushesPage: Int): hf.j_2<NotificationPage>
    fun refreshNotifications(params: String, pushesPage: Int): hf.j_2<NotificationPage>
    fun requestNotification(id: String, params: String): hf.j_2<Notification2>
}
