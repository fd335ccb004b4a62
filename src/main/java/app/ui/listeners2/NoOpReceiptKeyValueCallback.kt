/*
 * A shared callback that takes a receipt key-value and does nothing with it.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView

object NoOpReceiptKeyValueCallback : (ReceiptKeyValueView.KeyValue) -> Unit {
    override fun invoke(p1: ReceiptKeyValueView.KeyValue) {
    }
}
