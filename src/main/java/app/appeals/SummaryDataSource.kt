/*
 * Implements DocumentRepository by passing calls straight to ResidentApi. getAccounts supplies the
 * account list, and getLanraVio forwards its id to getAccount unchanged.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.DocumentRepository
import app.realestate.RealEstateAccountDetails
import app.realestate.RealEstateAccountList
import io.reactivex.Single

class SummaryDataSource(
    private val api: ResidentApi
) : DocumentRepository {

    override fun getRealEstateAccounts(): Single<RealEstateAccountList> {
        return api.getAccounts()
    }

    override fun getLanraVio(id: String): Single<RealEstateAccountDetails> {
        return api.getAccount(id)
    }
}
