/*
 * Does the same steps as FormLoadedHandler: it sets state 4, stores and shows the form, and
 * replaces the attachment list with one built from filesList.
 */
package fragments.requests.create_edit

import forms.RequestForm

class FormRefreshedHandler(
    private val presenter: RequestPresenter
) : (RequestForm) -> Unit {
    override fun invoke(p1: RequestForm) {
        presenter.updateState(4)
        presenter.form = p1
        presenter.view?.showForm(p1)

        val attachments = presenter.fileUtils.toAttachments(p1.filesList)
        presenter.attachments.clear()
        presenter.attachments.addAll(attachments)

        // A missing placeholder or missing MIME types become empty values in the redraw.
        presenter.view?.showAttachments(
            placeholder = p1.file.placeholder.orEmpty(),
            attachment = presenter.attachments,
            allowedTypes = p1.file.fileParams?.mimeTypes.orEmpty()
        )
    }
}
