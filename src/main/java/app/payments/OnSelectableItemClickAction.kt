/*
 * A click handler for a selectable item that applies a YearChangeHandler to the payments
 * presenter's current selection.
 */
package app.payments

import ru.selratra.sdk.uikit.view.SelectableItemView

class OnSelectableItemClickAction(private val presenter: ReceiptsFragment) :
    (SelectableItemView.Value) -> Unit {
    /**
     * The clicked value is ignored, and the handler works from the presenter's own selection
     * state.
     */
    override fun invoke(value: SelectableItemView.Value) {
        val paymentsPresenter = presenter.presenter as PaymentsPresenter
        paymentsPresenter.withSelection(
            YearChangeHandler(
                paymentsPresenter
            )
        )
    }
}
