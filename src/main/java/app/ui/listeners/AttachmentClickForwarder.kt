/*
 * Adapts a GroupFileAttachmentView into a file-click function by passing each AttachedFile to its
 * onClick.
 */
package app.ui.listeners

import attachments.AttachedFile
import ru.selratra.sdk.uikit.view.GroupFileAttachmentView

class AttachmentClickForwarder(
	private val view: GroupFileAttachmentView
) : (AttachedFile) -> Unit {

	override fun invoke(p1: AttachedFile) {
		view.onClick(p1)
	}

}
