package app.meter.api

import app.realestate.RealEstateAccountDetails
import app.realestate.RealEstateAccountList

/**
 * Real estate accounts (SummaryDataSource).
 */
interface DocumentRepository {
    fun getRealEstateAccounts(): hf.j_2<RealEstateAccountList>
    fun getLanraVio(id: String): hf.j_2<RealEstateAccountDetails>
}
