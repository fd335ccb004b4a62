/*
 * Handles an action button on a receipt card by finding the receipt item that matches the card's
 * title, then the action whose actionInfo equals the button's id. That action's data is sent to
 * loadPayments.
 */
package app.payments

import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView
import app.receipt2.ReceiptList

class ReceiptCardActionAction(
    private val receipt: ReceiptList,
    private val presenter: ReceiptsFragment
) : (ReceiptCardView.ReceiptCardValue, ReceiptCardView.ReceiptCardValue.Action2) -> Unit {

    override fun invoke(
        cardValue: ReceiptCardView.ReceiptCardValue,
        action: ReceiptCardView.ReceiptCardValue.Action2
    ) {
        ReceiptsFragment.withMatchingItem(receipt, cardValue.title) {
            // The first action with a matching actionInfo is used. No match, or a match without
            // data, leaves data null.
            val data = it.actions.find { item ->
                item.actionInfo == action.id
            }?.data

            // Переход на "Оплата" по номеру z
            if (data != null) {
                (presenter.presenter as PaymentsPresenter<*>).loadPayments(receipt = data)
            }
        }
    }
}
