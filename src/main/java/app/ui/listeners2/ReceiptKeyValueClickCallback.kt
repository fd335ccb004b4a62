/*
 * Adapts a key-value row click into a card click: the key-value passed in is ignored, and the
 * callback always gets the card bound when this object was built.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView

class ReceiptKeyValueClickCallback : Function1<ReceiptKeyValueView.KeyValue, Unit>
{
    constructor(
            card: ReceiptCardView.ReceiptCardValue,
            onClick: (ReceiptCardView.ReceiptCardValue) -> Unit)
    {
        this.card = card
        this.onClick = onClick
    }

    val onClick: (ReceiptCardView.ReceiptCardValue) -> Unit
    val card: ReceiptCardView.ReceiptCardValue

    override fun invoke(p1: ReceiptKeyValueView.KeyValue)
    {
        this.onClick(this.card)
    }
}
