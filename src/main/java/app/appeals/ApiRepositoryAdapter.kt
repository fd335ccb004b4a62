/*
 * Implements AppealRepository by forwarding each call to ResidentApi. getPushAmount and markAsRead
 * hand the API's Single and a selector (amount, edited) to sf.i_2. The page, refresh and
 * single-notification calls return the API's Single unchanged.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.AppealRepository
import io.reactivex.Single
import notifications.model.Notification2
import notifications.model.NotificationPage
import notifications.model.PushIdsRequest

class ApiRepositoryAdapter(private val api: ResidentApi) : AppealRepository {

    override fun getPushAmount(params: String): Single<Int> {
        return sf.i_2(api.getPushAmount(params)) { it.amount }
    }

    override fun markAsRead(auth: List<Long>?,idGuids: List<String>?):Single<Any>{
        // The auth list goes into idNoty and idGuids into idPush; either may be null.
        val req = PushIdsRequest(
            idNoty = auth,
            idPush = idGuids
        )
        return sf.i_2(api.getPushStatus(req)) { it.edited }
    }

    override fun getNotifications(params: String, pushesPage: Int): Single<NotificationPage> {
        return api.getPushesPage(params, pushesPage)
    }

    override fun refreshNotifications(params: String, pushesPage: Int): Single<NotificationPage> {
        return api.getPushesFromPage(params, pushesPage)
    }

    override fun requestNotification(id: String, params: String): Single<Notification2> {
        return api.getPush(id, params)
    }
}
