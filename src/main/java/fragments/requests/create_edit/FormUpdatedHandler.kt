/*
 * Redraws only the attachment block, combining the presenter's current attachments with this
 * form's placeholder and allowed MIME types; the form itself is not shown again.
 */
package fragments.requests.create_edit

import forms.RequestForm

class FormUpdatedHandler(
    private val presenter: RequestPresenter
) : (RequestForm) -> Unit {
    override fun invoke(p1: RequestForm) {
        presenter.view?.showAttachments(
            placeholder = p1.file.placeholder.orEmpty(),
            attachment = presenter.attachments,
            allowedTypes = p1.file.fileParams?.mimeTypes.orEmpty()
        )
    }
}
