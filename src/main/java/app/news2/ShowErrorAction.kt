/*
 * Error callback that ignores the throwable and tells any attached view to show an error.
 */
package app.news2

class ShowErrorAction(val presenter: NewsPresenter) :  Function1<Throwable, kotlin.Unit>{

        override fun invoke(error: Throwable) {
            presenter.view?.showError()
        }
    }
