/*
 * Wraps a CommentListAdapter as a file-click function that calls its onFileClick.
 */
package app.ui.listeners

import attachments.AttachedFile

class CommentClickForwarder(
    private val receiver: CommentListAdapter
) : (AttachedFile) -> Unit {

    override fun invoke(p1: AttachedFile) {
        receiver.onFileClick(p1)
    }

}
