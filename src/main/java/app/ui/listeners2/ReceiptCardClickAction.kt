/*
 * Binds one card to a click callback, so each no-argument invoke passes that same card to the
 * callback it was built with.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView

class ReceiptCardClickAction : Function0<Unit>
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

    override fun invoke()
    {
        this.onClick(this.card)
    }
}
