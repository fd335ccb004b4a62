package app.appeals

import app.api.ResidentApi
import app.meter.api.CommentRepository
import app.receipt.details.DetailsMiraDex
import app.receipt3.BunchMiraDex

/**
 * Paid services of an account.
 */
class StatsRepository(private val api: ResidentApi) : CommentRepository {

    override fun getPaidServices(organizationId: Long, accountId: Long): hf.j_2<BunchMiraDex> =
        api.getPaidServices(organizationId, accountId)

    override fun getPaidService(organizationId: Long, accountId: Long, id: Long): hf.j_2<DetailsMiraDex> =
        api.getPaidService(organizationId, accountId, id)
}
