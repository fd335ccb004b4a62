/*
 * Sets state 4, stores and shows a freshly fetched form, then rebuilds the attachment list from
 * the form's filesList and redraws it.
 */
package fragments.requests.create_edit

import forms.RequestForm

class FormLoadedHandler(
    private val presenter: RequestPresenter
) : (RequestForm) -> Unit {
    override fun invoke(p1: RequestForm) {
        presenter.updateState(4)
        presenter.form = p1
        presenter.view?.showForm(p1)

        val attachmentsList = presenter.fileUtils.toAttachments(p1.filesList)
        // Clearing before addAll means a repeated fetch replaces the old attachments instead of
        // appending duplicates.
        presenter.attachments.clear()
        presenter.attachments.addAll(attachmentsList)

        presenter.view?.showAttachments(
            placeholder = p1.file.placeholder.orEmpty(),
            attachment = presenter.attachments,
            allowedTypes = p1.file.fileParams?.mimeTypes.orEmpty()
        )
    }
}
