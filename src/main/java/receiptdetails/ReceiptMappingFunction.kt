/*
 * Adapts ReceiptMapper into a function that turns a loaded DetailsReceipt into its screen model.
 */
package receiptdetails

import app.receipt.DetailsReceipt
import app.receipt.mapping.ReceiptMapper
import receipt.model.DetailsReceiptViewModel

internal class ReceiptMappingFunction(private val mapper: ReceiptMapper) : (DetailsReceipt) -> DetailsReceiptViewModel {
    override fun invoke(detailsReceipt: DetailsReceipt) = mapper.map(detailsReceipt)
}
