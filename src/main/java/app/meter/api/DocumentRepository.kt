package app.meter.api

import app.realestate.RealEstateAccountDetails
import app.realestate.RealEstateAccountList

/**
 * Real estate accounts (SummaryDataSource).
 */
interface DocumentRepository {
    fun fetchSummary(): hf.j_2<RealEstateAccountList>
    fun fetchById(id: String): hf.j_2<RealEstateAccountDetails>
}
