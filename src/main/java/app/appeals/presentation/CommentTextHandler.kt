/*
 * Sends a typed comment for the current appeal. It saves the draft, then starts a request that
 * adds the message with the chosen attachment ids and fetches the appeal again, and clears the
 * input widgets at once without waiting for the result. The combined result is mapped to a
 * presentation model and passed to AppealLoadedWithViewsAction, or a failure to JsonErrorAction;
 * both set state 4.
 */
package app.appeals.presentation

import app.types.ProgressController
import app.usecase.FlagSetterTask
import ru.selratra.sdk.uikit.view.CommentInputView
import ui.base.MapOperator
import util.ViewUtils

class CommentTextHandler(
    private val inputView: CommentInputView,
    private val fragment: AppealDetailsFragment
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        fragment.withAppeal {
            ProgressController.showLoading(fragment, false)
            fragment.sendingProgress.hide()
            val presenter = fragment.getPresenter()
            val attachedFiles = inputView.getFileAttachments()
            // Keep the typed message and files so they survive a failed send
            val inputState = presenter.inputState
            inputState.messageText = text
            inputState.files.clear()
            inputState.files.addAll(attachedFiles)
            val presenter2 = fragment.getPresenter()
            val fileAttachmentsIds = inputView.getFileAttachmentsIds()
            // State 6 is neither 2 nor 4, so StatusUpdateAction ignores status updates until the
            // send finishes.
            presenter2.setState(6)
            val appealDetails = presenter2.appealsUseCase
            val fileRepository = appealDetails.fileRepository
            // id is resolved from the withAppeal block's receiver, not from this handler.
            val appealId = id
            val addMessage = fileRepository.addMessage(appealId, text, fileAttachmentsIds)
            val flag = FlagSetterTask(appealDetails, 3)
            val addMessageCompletable = appealDetails.mapCompletableHttpErrors(
                appealDetails.handleCompletableErrors(
                    pf.d(addMessage, flag)
                )
            )
            val appeal2 = appealDetails.mapSingleHttpErrors(
                appealDetails.handleSingleErrors(fileRepository.getAppeal(appealId))
            )
            val zipWithOperator = sf.b_2(
                appeal2,
                addMessageCompletable
            )
            val mapper = MapOperator(presenter2.mapper::mapDetailsAppealToPresentationModel, 13)
            presenter2.safeSubscribe(
                sf.i_2(zipWithOperator, mapper),
                AppealLoadedWithViewsAction(presenter2),
                JsonErrorAction(presenter2)
            )
            // The input is cleared right after subscribing, before the request completes, so
            // inputState then holds the only copy of the typed text.
            val input = inputView.input
            input.setText("")
            val attachmentsView = inputView.fileAttachmentGroup
            val adapter = attachmentsView.adapter
            adapter.replaceFiles(ArrayList())
            // 8 is View.GONE, so the emptied attachment group and its divider are hidden.
            attachmentsView.setVisibility(8)
            inputView.fileAttachmentDivider.setVisibility(8)
            // Recomputes the send button from the input text, which is now cleared and trimmed.
            inputView.updateSendButton(ViewUtils.textOf(input).trim().toString())
        }
    }
}
