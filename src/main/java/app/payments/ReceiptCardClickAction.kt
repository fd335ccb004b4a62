/*
 * Handles a tap on a receipt card by opening the details screen for the card's month and the
 * currently selected year. The month comes from the summary entry of type "month" in the receipt
 * item that matches the card title.
 */
package app.payments

import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView
import app.receipt2.ReceiptKeyValue
import app.receipt2.ReceiptList
import receiptdetails.DetailsReceiptFragment
import ui.base.BaseToolbarFragment

class ReceiptCardClickAction(
    private val receipt: ReceiptList,
    private val presenter: ReceiptsFragment
) : (ReceiptCardView.ReceiptCardValue) -> Unit {
    override fun invoke(cardValue: ReceiptCardView.ReceiptCardValue) {
        ReceiptsFragment.withMatchingItem(receipt, cardValue.title) {
            val monthNumberStr = it.summary.find { summary ->
                summary.type == "month"
            }?.value

            // A month value such as "3" gives 3. A value that is not a whole number gives null,
            // and then nothing is opened.
            val monthNumber = monthNumberStr?.toIntOrNull()

            // The year is read at the moment of the tap, from the presenter's selected index into
            // its list of years.
            monthNumber?.let { month ->
                (presenter.presenter as PaymentsPresenter<*>).withSelection { yearIndex, years ->

                    // Переход на экран "Детализация"
                    val yearNumber = (years[yearIndex] as ReceiptKeyValue).value.toInt()
                    BaseToolbarFragment.navigateToScreen(
                        presenter,
                        DetailsReceiptFragment.DetailsArgs(
                            yearNumber,
                            month
                        )
                    )
                }
            }
        }
    }
}
