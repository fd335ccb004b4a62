/*
 * Uses an attached file's id to remove the matching attachment through RemoveFileAction, but only
 * when a form is loaded.
 */
package fragments.requests.create_edit

import attachments.AttachedFile2 as AttachedFile

class FileUploadedHandler(
    private val f: RequestCreateEditFragment
) : (AttachedFile) -> Unit {
    override fun invoke(p1: AttachedFile) {
        f.presenter.withForm(RemoveFileAction(f.presenter, p1.id))
    }
}
