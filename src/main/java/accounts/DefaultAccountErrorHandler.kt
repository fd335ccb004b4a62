/*
 * Switches the default-account view to the error state, then hands the throwable to the
 * presenter's base error handling.
 */
package accounts

class DefaultAccountErrorHandler(private val presenter: DefaultAccountPresenter) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        presenter.updateViewState(DefaultAccountPresenter.STATE_ERROR)
        presenter.onBaseError(throwable)
    }
}
