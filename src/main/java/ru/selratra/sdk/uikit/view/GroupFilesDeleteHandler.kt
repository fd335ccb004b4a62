/*
 * Removes the captured file from the adapter's list and tells the view about the deletion only
 * when the file was found.
 */
package ru.selratra.sdk.uikit.view

import attachments.AttachedFile

internal class GroupFilesDeleteHandler(private val adapter: GroupFilesAttachmentsView.FileAttachmentsAdapter,
                                       private val file: AttachedFile,
                                       private val view: GroupFilesAttachmentsView) : (AttachedFile) -> Unit {
    override fun invoke(it: AttachedFile) {
        adapter.apply {
            // Inside the lambda, it is the list element and shadows the invoke argument, so the
            // match is against the captured file's id.
            val targetPosition = files.indexOfFirst { it.id == file.id }

            if (targetPosition in files.indices) {
                files.removeAt(targetPosition)
                // A one-item removal notice at that position updates the list without rebinding
                // every row.
                notifyItemRangeRemoved(targetPosition, 1)

                view.onDelete(file)
            }
        }
    }

}
