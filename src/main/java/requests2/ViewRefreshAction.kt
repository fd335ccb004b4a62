/*
 * A function object that asks the presenter's view to refresh; it does nothing when no view is
 * attached.
 */
package requests2

class ViewRefreshAction(
    private val presenter: RequestsPresenter
) : () -> Unit {
    override operator fun invoke() {
        presenter.view?.refreshData()
    }

}
