/*
 * Keeps the screen state and exposes the use cases that the actions subscribe through.
 */
package profile

import app.usecase.ApiErrorUseCase
import app.usecase.UserProfileUseCase
import ui.base.BasePresenter

class ProfilePresenter(
    val informationUseCase: UserProfileUseCase,
    val authorizationUseCase: ApiErrorUseCase
) : BasePresenter<ProfileView>() {
    var state = ProfileState.STATE_DEFAULT
        private set

    fun setState(newState: Int) {
        state = newState
        // STATE_DEFAULT is stored but never forwarded, and nothing is forwarded while no view is
        // attached.
        if (state != ProfileState.STATE_DEFAULT) view?.onStateChanged(newState)
    }
}
