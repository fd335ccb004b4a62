package app.appeals

import app.api.ResidentApi
import app.meter.api.AppealRepository
import hf.Observable
import notifications.model.Notification2
import notifications.model.NotificationPage
import notifications.model.PushIdsRequest
import sf.Single

class ApiRepositoryAdapter(private val api: ResidentApi) : AppealRepository {

    override fun getPushAmount(params: String?): Single<Any> {
        // Only the amount field is emitted, typed as Any.
        return api.getPushAmount(params).map { it.amount }
    }

    override fun getPushStatus(auth: List<Long>?,idGuids: List<String>?):Single<Any>{
        // auth becomes idNoty and idGuids becomes idPush; nulls are passed through.
        val req = PushIdsRequest(
            idNoty = auth,
            idPush = idGuids
        )
        // Only the edited field reaches the caller.
        return api.getPushStatus(req).map { it.edited }
    }

    override fun getPushesPage(params: String?, pushesPage: Int): Observable<NotificationPage> {
        return api.getPushesPage(params, pushesPage)
    }

    override fun getPushesFromPage(params: String?, pushesPage: Int): Observable<NotificationPage> {
        return api.getPushesFromPage(params, pushesPage)
    }

    override fun getPush(id: String, params: String?): Observable<Notification2> {
        return api.getPush(id, params)
    }
}
