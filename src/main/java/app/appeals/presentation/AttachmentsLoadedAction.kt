/*
 * Sets state 4, which reaches the view through showState, then hands the attachments to
 * showAttachments when a view is attached.
 */
package app.appeals.presentation

import files.FilePresentationModel

class AttachmentsLoadedAction(
    private val presenter: AppealDetailsPresenter
) : Function1<FilePresentationModel, Unit> {
    override fun invoke(attachments: FilePresentationModel) {
        presenter.setState(4)
        val view = presenter.view
        view?.showAttachments(attachments)
    }
}
