/*
 * A shared callback that takes a receipt card value and ignores it.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView

object NoOpReceiptCardCallback : (ReceiptCardView.ReceiptCardValue) -> Unit {
    override fun invoke(p1: ReceiptCardView.ReceiptCardValue) {
    }
}
