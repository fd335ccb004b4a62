/*
 * Forwards a file click to the adapter's file action handler.
 */
package ru.selratra.sdk.uikit.view

import attachments.AttachedFile

internal class FileClickHandler(
        private val adapter: GroupFileAttachmentView.GroupAttachmentsAdapter,
        private val file: AttachedFile
) : (AttachedFile) -> Unit {

    /**
     * Ignores its argument and always passes the file captured at construction.
     */
    override fun invoke(it: AttachedFile) {
        adapter.onFileAction(file)
    }

}
