/*
 * Loads the accounts for the default-account screen and reports progress as numbered states. The
 * STATE_ constants here also serve as the state codes for the accounts dialog and its handlers,
 * and DEFAULT_STATE (0) is never passed on to the view.
 */
package accounts

import app.meter.api.PaymentRepository
import app.usecase.LinkAccountUseCase
import ui.base.BasePresenter

class DefaultAccountPresenter(private val accountsUseCase: LinkAccountUseCase, private val sessionRepository: PaymentRepository) : BasePresenter<DefaultAccountView>() {

    companion object {
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 3
        const val STATE_DATA = 4

        const val DEFAULT_STATE = 0
    }

    /**
     * Loads the accounts and shows the address of the selected one through DefaultAccountHandler.
     */
    fun loadOrganizationAddress() {
        updateViewState(STATE_LOADING)

        safeSubscribe(
                accountsUseCase
                        .applySchedulers(accountsUseCase.handleErrors(accountsUseCase.repository.getAccounts()))
                        .map { AccountListMapper(it.personalAccounts) },
                DefaultAccountHandler(this),
                DefaultAccountErrorHandler(this)
        )
    }

    /**
     * Same rule as AccountsPresenter.updateViewState: 0 is dropped and any other code goes to
     * onStateChanged.
     */
    fun updateViewState(newState: Int) {
        if (newState == DEFAULT_STATE) {
            return
        }

        view?.onStateChanged(newState)
    }
}
