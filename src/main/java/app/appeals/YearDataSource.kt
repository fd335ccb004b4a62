/*
 * Implements SettingsRepository as direct ResidentApi calls for receipts: the full list, a year's
 * list, one receipt by its two ids, and one month's receipts. Nothing is mapped or cached, and
 * each Single comes straight from the API.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.SettingsRepository
import app.receipt.DetailsReceipt
import app.receipt2.ReceiptDetails
import app.receipt2.ReceiptList
import io.reactivex.Single

class YearDataSource(
    private val api: ResidentApi
) : SettingsRepository {

    override fun getReceipts(year: String): Single<ReceiptList> {
        return api.getReceiptsByYear(year)
    }

    override fun getReceiptDetails(
        idDd: Int,
        idReceipt: Int
    ): Single<DetailsReceipt> {
        return api.getReceiptDetails(idDd, idReceipt)
    }

    override fun fetchReceiptsForMonth(
        yearNumber: Int,
        monthNumber: Int
    ): Single<ReceiptDetails> {
        return api.getReceiptsForMonth(yearNumber, monthNumber)
    }

    override fun getReceipts(): Single<ReceiptList> {
        return api.getReceipts()
    }
}
