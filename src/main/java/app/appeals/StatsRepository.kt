/*
 * Forwards both requests to ResidentApi with organization before account, in the API's order.
 * getPaidService adds the service id, so the list and a single entry use the same two ids.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.CommentRepository
import app.receipt.details.DetailsMiraDex
import app.receipt3.BunchMiraDex
import io.reactivex.Single

/**
 * Paid services of an account.
 */
class StatsRepository(private val api: ResidentApi) : CommentRepository {

    override fun getPaidServices(organizationId: Long, accountId: Long): Single<BunchMiraDex> =
        api.getPaidServices(organizationId, accountId)

    override fun getPaidService(organizationId: Long, accountId: Long, id: Long): Single<DetailsMiraDex> =
        api.getPaidService(organizationId, accountId, id)
}
