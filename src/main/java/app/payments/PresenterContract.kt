/*
 * Presenter contract for the receipts screen: load the receipts, or load payments for given
 * receipt data.
 */
package app.payments

import app.receipt2.ReceiptData

interface PresenterContract<V : ReceiptView> {
    fun loadReceipts()

    fun loadPayments(receipt: ReceiptData?)
}
