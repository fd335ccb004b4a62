/*
 * Sends the confirmation password through the use case's repository and turns the result into view
 * states. State 1 is shown while waiting. On SUCCESS it shows state 4 plus the notification, and
 * on any other status or a thrown error it shows state 2 plus a password error. isAwaitingResult
 * only ever becomes true here, so the fragment's back block stays on after a success.
 */
package deleteaccount.ui

import app.account.StatusType as DeleteUserStatusType
import app.usecase.ApiErrorUseCase
import ui.base.BasePresenter

class DeleteAccountPresenter(
    val authorizationUseCase: ApiErrorUseCase
) : BasePresenter<DeleteAccountView>() {
    var isAwaitingResult: Boolean = false

    fun submitPassword(confirmPassword: String) {
        // 1: progress state
        view?.showErrorMessage(1)

        safeSubscribe(
            with(authorizationUseCase) {
                mapSingleHttpErrors(handleSingleErrors(authorizationRepository
                    .deleteHometown(confirmPassword)))
            },
            { data ->
                when (data.statusType) {
                    DeleteUserStatusType.SUCCESS -> {
                        isAwaitingResult = true

                        // 4: deletion result state
                        view?.showErrorMessage(4)
                        view?.showDeletionNotification(data)
                    }

                    else -> {
                        // 2: error state
                        view?.showErrorMessage(2)
                        view?.showPasswordError(data)
                    }
                }
            },
            { _ ->
                view?.showErrorMessage(2)
                view?.showPasswordError(null)
            })
    }
}
