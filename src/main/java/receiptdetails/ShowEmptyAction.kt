/*
 * A function that asks the presenter's view, if attached, to show its empty state.
 */
package receiptdetails

internal class ShowEmptyAction(private val presenter: ReceiptsPresenter<*>) : () -> Unit{
    override fun invoke() {
        presenter.view?.showEmpty()
    }
}
