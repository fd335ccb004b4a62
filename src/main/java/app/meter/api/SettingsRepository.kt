/*
 * Receipt calls: two getReceipts overloads, one by year string and one without arguments, details
 * by two Int ids, and the details of one month.
 */
package app.meter.api

import app.receipt.DetailsReceipt
import app.receipt2.ReceiptDetails
import app.receipt2.ReceiptList
import io.reactivex.Single

/**
 * Receipts (YearDataSource).
 */
interface SettingsRepository {
    fun getReceipts(year: String): Single<ReceiptList>
    fun getReceiptDetails(idDd: Int, idReceipt: Int): Single<DetailsReceipt>
    fun fetchReceiptsForMonth(yearNumber: Int, monthNumber: Int): Single<ReceiptDetails>
    fun getReceipts(): Single<ReceiptList>
}
