/*
 * Pairs a receipt's summary section with its accruals section for display.
 */
package receipt.model

data class DetailsReceiptViewModel(
    val summary: SummaryViewModel,
    val accruals: AccrualsViewModel
)
