/*
 * Handles the delete confirmation for the current appeal through appealActionPresenter rather than
 * the details presenter. It combines deleteAppeal(id) with a FlagSetterTask through pf.d and wraps
 * the result in the completable error handling and mapping. Success goes to ReloadViewAction and
 * failure to DeleteErrorAction.
 */
package app.appeals.presentation

import android.content.DialogInterface
import app.usecase.FlagSetterTask
import receipt.presenter.DeleteErrorAction
import receipt.presenter.ReloadViewAction

class DeleteConfirmListener(
    private val fragment: AppealDetailsFragment
) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.withAppeal {
            val presenter = fragment.appealActionPresenter
            val appealDetails = presenter.appealsUseCase
            val fileRepository = appealDetails.fileRepository
            // id comes from the withAppeal block's receiver.
            val appeal2 = fileRepository.deleteAppeal(id)
            val flag = FlagSetterTask(appealDetails, 1)
            presenter.safeSubscribe(
                appealDetails.mapCompletableHttpErrors(
                    appealDetails.handleCompletableErrors(
                        pf.d(appeal2, flag)
                    )
                ),
                ReloadViewAction(presenter),
                DeleteErrorAction(presenter)
            )
        }
    }
}
