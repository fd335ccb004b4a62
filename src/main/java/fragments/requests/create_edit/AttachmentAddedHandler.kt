/*
 * Appends an uploaded file's presentation model to the presenter's attachment list, then redraws
 * the attachment block using the loaded form's file placeholder and allowed MIME types.
 */
package fragments.requests.create_edit

import files.FilePresentationModel

class AttachmentAddedHandler(
    private val presenter: RequestPresenter
) : (FilePresentationModel) -> Unit {
    override fun invoke(p1: FilePresentationModel) {
        presenter.updateState(4)
        presenter.attachments.add(p1)

        // Both form!! calls throw if no form is loaded when the upload finishes.
        presenter.view?.showAttachments(
            placeholder = presenter.form!!.file.placeholder.orEmpty(),
            attachment = presenter.attachments,
            allowedTypes = presenter.form!!.file.fileParams?.mimeTypes.orEmpty()
        )
    }
}
