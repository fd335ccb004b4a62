/*
 * Opens the year picker for the presenter's current selection index.
 */
package app.payments

import app.receipt2.ReceiptKeyValue

class YearChangeHandler(
    val yearChangeCallback: PaymentsPresenter<ReceiptView>
) : (Int, List<ReceiptKeyValue>) -> Unit {

    override fun invoke(p1: Int, p2: List<ReceiptKeyValue>) {
        // An empty list, or an index outside it, does nothing.
        if (p2.isNotEmpty() && p1 in 0..p2.lastIndex) {
            val selected = p2[p1]
            PaymentsPresenter.viewOf(yearChangeCallback)?.showMonthReceipts(
                currentYear = selected.value,
                years = p2
            )
        }
    }
}
