/*
 * Contract for turning a DetailsReceipt into its DetailsReceiptViewModel.
 */
package app.receipt.mapping

import app.receipt.DetailsReceipt
import receipt.model.DetailsReceiptViewModel

interface ReceiptMapper {
    fun map(detailsReceipt: DetailsReceipt): DetailsReceiptViewModel
}
