package app.meter.api

import app.receipt.details.DetailsMiraDex
import app.receipt3.BunchMiraDex

/**
 * Paid services of the chosen account.
 */
interface CommentRepository {
    fun getPaidServices(organizationId: Long, accountId: Long): hf.j_2<BunchMiraDex>
    fun getPaidService(organizationId: Long, accountId: Long, id: Long): hf.j_2<DetailsMiraDex>
}
