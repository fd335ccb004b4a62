/*
 * Parameterless callable that asks the presenter's attached view, if there is one, to refresh.
 */
package receipt.presenter

class ReloadViewAction(
    val presenter: AppealsPresenter
) : () -> Unit {

    override fun invoke() {
        with(presenter) {
            view?.refresh()
        }
    }

}
