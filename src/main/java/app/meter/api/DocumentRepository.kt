/*
 * Lists real-estate accounts, and getLanraVio fetches one account's details by string id.
 */
package app.meter.api

import app.realestate.RealEstateAccountDetails
import app.realestate.RealEstateAccountList
import io.reactivex.Single

/**
 * Real estate accounts (SummaryDataSource).
 */
interface DocumentRepository {
    fun getRealEstateAccounts(): Single<RealEstateAccountList>
    fun getLanraVio(id: String): Single<RealEstateAccountDetails>
}
