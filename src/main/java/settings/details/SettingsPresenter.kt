/*
 * Gives the fragment its use case for loading and saving settings and passes nonzero state numbers
 * to the attached view; 0 is ignored, so callers can skip a state change.
 */
package settings.details

import app.usecase.CartUseCase
import javax.inject.Inject
import ui.base.BasePresenter

/**
 * Поддержка возможность получить / сохранить настройки по подсистеме / счету
 */
class SettingsPresenter @Inject constructor(
        val settingsUseCase: CartUseCase
) : BasePresenter<SettingsDetailsView>() {

    fun setState(newState: Int) {
        if (newState != 0) {
            view?.showState(newState)
        }
    }
}
