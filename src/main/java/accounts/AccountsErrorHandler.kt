/*
 * Switches the accounts dialog to the error state, then hands the throwable to the presenter's
 * base error handling.
 */
package accounts

class AccountsErrorHandler(private val accountsPresenter: AccountsPresenter) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        accountsPresenter.updateViewState(DefaultAccountPresenter.STATE_ERROR)
        accountsPresenter.onBaseError(throwable)
    }
}
