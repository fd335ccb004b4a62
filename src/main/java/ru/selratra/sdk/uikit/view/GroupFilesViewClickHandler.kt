/*
 * Forwards a click to the adapter's onClick with the file captured at construction, ignoring the
 * invoke argument.
 */
package ru.selratra.sdk.uikit.view

import attachments.AttachedFile

internal class GroupFilesViewClickHandler(private val adapter: GroupFilesView.FileListAdapter,
                                          private val file: AttachedFile) : (AttachedFile) -> Unit {
    override fun invoke(it: AttachedFile) {
        adapter.onClick(file)
    }

}
