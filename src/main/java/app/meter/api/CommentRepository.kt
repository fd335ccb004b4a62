/*
 * Both calls take organization and account ids explicitly; getPaidService adds the id of one
 * service.
 */
package app.meter.api

import app.receipt.details.DetailsMiraDex
import app.receipt3.BunchMiraDex
import io.reactivex.Single

/**
 * Paid services of the chosen account.
 */
interface CommentRepository {
    fun getPaidServices(organizationId: Long, accountId: Long): Single<BunchMiraDex>
    fun getPaidService(organizationId: Long, accountId: Long, id: Long): Single<DetailsMiraDex>
}
