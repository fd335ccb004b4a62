/*
 * A function that hides the presenter view's progress and does nothing when no view is attached.
 */
package receiptdetails

internal class HideProgressAction(private val presenter: ReceiptsPresenter<*>) : () -> Unit {
    override fun invoke() {
        presenter.view?.showProgress(false)
    }
}
