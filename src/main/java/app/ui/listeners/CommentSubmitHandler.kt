/*
 * Refreshes the comment input's send button after an attachment change, and hides the attachment
 * group and its divider once no files remain.
 */
package app.ui.listeners

import extensions.ViewUtils
import attachments.AttachedFile
import ru.selratra.sdk.uikit.view.CommentInputView

class CommentSubmitHandler(private val view: CommentInputView) : Function1<AttachedFile, Unit> {
  override fun invoke(attachedFile: AttachedFile) {
    view.updateSendButton(ViewUtils.getText(view.input).trim().toString())
    // The AttachedFile argument is never read; only the view's current state decides what happens.
    if (view.getFileAttachments().isEmpty()) {
      ViewUtils.setVisible(view.fileAttachmentGroup, false)
      ViewUtils.setVisible(view.fileAttachmentDivider, false)
    }
  }
}
