/*
 * Removes a deleted file from the file view's adapter list, then reports the deletion to the view.
 */
package ru.selratra.sdk.uikit.view

import attachments.AttachedFile

internal class FileDeleteHandler(private val view: GroupFileAttachmentView) : (AttachedFile) -> Unit {
    override fun invoke(it: AttachedFile) {
        view.adapter.apply {
            // Files are matched by id; an absent id gives -1, which the indices check rejects, so
            // nothing is removed or reported.
            val targetPosition = files.indexOfFirst { item -> item.id == it.id }

            if (targetPosition in files.indices) {
                files.removeAt(targetPosition)
                notifyItemRangeRemoved(targetPosition, 1)

                view.onDelete(it)
            }
        }
    }
}
