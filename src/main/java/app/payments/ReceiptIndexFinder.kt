/*
 * Selects the first receipt whose title equals the given one and ignores the index it is passed;
 * when no title matches, indexOfFirst stores -1.
 */
package app.payments

import app.receipt2.ReceiptKeyValue

class ReceiptIndexFinder constructor(
    private val presenter: PaymentsPresenter<ReceiptView>,
    private val receipt: ReceiptKeyValue
) : (Int, List<ReceiptKeyValue>) -> Unit {

    override fun invoke(index: Int, list: List<ReceiptKeyValue>) {
        presenter.selectedIndex = list.indexOfFirst { it.title == receipt.title }
    }

}
