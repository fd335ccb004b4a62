package app.meter.api

import app.receipt.DetailsReceipt
import app.receipt2.ReceiptDetails
import app.receipt2.ReceiptList

/**
 * Receipts (YearDataSource).
 */
interface SettingsRepository {
    fun getReceipts(year: String): hf.j_2<ReceiptList>
    fun getReceiptDetails(idDd: Int, idReceipt: Int): hf.j_2<DetailsReceipt>
    fun fetchReceiptsForMonth(yearNumber: Int, monthNumber: Int): hf.j_2<ReceiptDetails>
    fun getReceipts(): hf.j_2<ReceiptList>
}
