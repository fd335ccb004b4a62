/*
 * Holds the change-password view and forwards loader states to it: state 0 is ignored, and any
 * other value goes to setLoaderState while a view is present.
 */
package changepassword

import app.usecase.ApiErrorUseCase
import ui.base.BasePresenter

class ChangePasswordPresenter(
    val authorizationUseCase: ApiErrorUseCase
) :
    BasePresenter<ChangePasswordView>() {

    fun setViewState(i: Int) {
        if (i != 0) {
            view?.setLoaderState(i)
        }
    }

}
