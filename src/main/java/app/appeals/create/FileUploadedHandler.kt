/*
 * Removes an attachment from the presenter's shared list by matching id. If a form is loaded, it
 * then redraws the attachments using that form's placeholder and MIME types.
 */
package app.appeals.create

import attachments.AttachedFile2 as AttachedFile
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm

class FileUploadedHandler(
    private val presenter: AppealCreateEditFragment,
) : (AttachedFile) -> Unit {
    override fun invoke(fileUploaded: AttachedFile) {
        val attached = presenter.presenter.attachments
        for (element in attached) {
            if (element.id == fileUploaded.id) {
                // Only the first match is removed. The break right after it stops iteration over
                // the list that was just modified, which would otherwise throw
                // ConcurrentModificationException.
                attached.remove(element)
                if (presenter.presenter.form != null) {
                    val vm: AppealFormPresenter = presenter.presenter
                    val f: AppealForm = vm.form!!
                    val view: AppealFormView? = vm.view
                    if (view != null) {
                        view.showAttachments(f.file.params.placeholder, attached, f.file.params.mimeTypes)
                    }
                }
                break
            }
        }
    }
}
