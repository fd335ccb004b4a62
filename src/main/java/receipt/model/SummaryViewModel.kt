/*
 * Summary section: optional payment data plus its list of display cells.
 */
package receipt.model

import app.payment.PaymentsViewModel

data class SummaryViewModel(
    val payment: PaymentsViewModel?,
    val cells: List<CellViewModel>
)
