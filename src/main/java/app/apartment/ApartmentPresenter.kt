package app.apartment

import app.usecase.UserProfileUseCase
import javax.inject.Inject
import ui.base.BasePresenter

class ApartmentPresenter @Inject constructor(
        val informationUseCase: UserProfileUseCase
) : BasePresenter<ApartmentView>() {

    /**
     * 1 - base Loading
     * 2 - base without progress bar
     * 3 - by pull
     * 4 - push new data: data
     * 5 - push new data: data by pull
     */
    var state: Int = 0
        set(value) {
            field = value
            // 0 is stored but never pushed to the view, so the screen keeps its last shown state.
            if (value != 0) {
                view?.showState(value)
            }
        }

}
