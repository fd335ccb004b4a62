/*
 * Reports the captured file to the view as deleted when invoked.
 */
package ru.selratra.sdk.uikit.view

import attachments.AttachedFile

internal class GroupFilesClickHandler(
    private val view: GroupFilesAttachmentsView,
    private val file: AttachedFile
) : (AttachedFile) -> Unit {

    /**
     * The argument is ignored in favour of the file captured at construction.
     */
    override fun invoke(it: AttachedFile) {
        view.onDelete(file)
    }
}
