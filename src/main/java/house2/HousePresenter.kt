/*
 * Keeps the screen's numeric loading state and pushes each non-zero change to the attached view,
 * so 0 is stored silently.
 */
package house2

import app.usecase.UserProfileUseCase
import ui.base.BasePresenter

class HousePresenter(
    val informationUseCase: UserProfileUseCase
) : BasePresenter<HouseView>() {

    var state = 0

    fun updateState(state: Int) {
        this.state = state

        if (state != 0) {
            view?.showState(state)
        }
    }
}
