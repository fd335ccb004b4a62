/*
 * Each load picks a new state from the current one, then subscribes to the details request with
 * ListReloadedHandler and RetryErrorHandler as callbacks.
 */
package app.selratra.organization

import app.usecase.UserProfileUseCase
import ui.base.BasePresenter

/**
 * Loads the management company's details for OrganizationFragment. States: 1 first load, 2 error,
 * 3 reloading after an error, 4 data, 5 reloading data.
 */
class InformationPresenter(
    @JvmField val useCase: UserProfileUseCase
) : BasePresenter<OrganizationView>() {

    @JvmField
    var state = 0

    fun setState(state: Int) {
        this.state = state

        // State 0 is stored but never shown.
        if (state != 0) {
            view?.showState(state)
        }
    }

    fun load() {
        // After an error (2 or 3) a load shows 3, with data (4 or 5) it shows 5, and otherwise it
        // shows 1; so a pull to refresh over data goes from 4 to 5.
        setState(when (state) { 2, 3 -> 3; 4, 5 -> 5; else -> 1 })
        safeSubscribe(
            useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.repository.loadInformation())),
            ListReloadedHandler(this),
            RetryErrorHandler(this)
        )
    }
}
