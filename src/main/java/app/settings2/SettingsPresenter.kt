/*
 * Presenter that loads settings through the cart use case's repository and forwards nonzero view
 * states to the attached view.
 */
package app.settings2

import app.usecase.CartUseCase
import ui.base.BasePresenter

class SettingsPresenter(val settingsUseCase: CartUseCase) : BasePresenter<SettingsView>() {

    companion object {
        @JvmStatic
        fun loadSettings(presenter: SettingsPresenter) {
            // The progress state is set before subscribing; success goes to SettingsItemsLoaded
            // and failure to SettingsLoadError.
            presenter.showState(1)
            presenter.safeSubscribe(
                presenter.settingsUseCase.wrapRequest(presenter.settingsUseCase.prepareRequest(presenter.settingsUseCase.repository.getSettings())),
                SettingsItemsLoaded(presenter), SettingsLoadError(presenter)
            )

        }
    }


    fun showState(state: Int) {
        // 0 means "no state" and is not forwarded to the view
        if (state != 0) {
            view?.setViewState(state)
        }
    }




}
