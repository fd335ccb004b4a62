/*
 * Reports state 2, then passes the error on to the view.
 */
package app.ui.tasks

class ErrorAction(private val presenter: DownloadPresenter) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        presenter.showState(2)
        presenter.view?.showError(p1)
    }
}
