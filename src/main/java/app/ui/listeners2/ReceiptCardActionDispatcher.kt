/*
 * Turns a click on an action column item into a card action choice. It holds one card, that card's
 * actions and a selection callback. On a click it finds the action whose id equals the clicked
 * item's id and passes the card with that action to the callback.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.ActionColumnView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView

class ReceiptCardActionDispatcher : Function1<ActionColumnView.ActionItem, Unit>
{
    constructor(
            items: List<ReceiptCardView.ReceiptCardValue.Action2>,
            onSelect: (ReceiptCardView.ReceiptCardValue, ReceiptCardView.ReceiptCardValue.Action2)
            -> Unit,
            card: ReceiptCardView.ReceiptCardValue)
    {
        this.items = items
        this.onSelect = onSelect
        this.card = card
    }

    val card: ReceiptCardView.ReceiptCardValue
    val onSelect: (ReceiptCardView.ReceiptCardValue, ReceiptCardView.ReceiptCardValue.Action2) -> Unit
    val items: List<ReceiptCardView.ReceiptCardValue.Action2>

    override fun invoke(action: ActionColumnView.ActionItem)
    {
        // Finds the card action matching the id of the clicked column action
        val selectedItem = this.items.firstOrNull { it.id == action.itemId }
        // If no id matches, including when the list is empty, the click is ignored; if ids repeat,
        // only the first match is used.
        if (selectedItem != null) {
            this.onSelect(this.card, selectedItem)
        }
    }
}
