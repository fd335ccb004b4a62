package app.appeals.create

import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm

class AppealLoadedCallback(
    private val presenter: AppealFormPresenter,
) : (AppealForm) -> Unit {
    // Runs once the appeal form has loaded: stores it on the presenter, pushes it to the view and displays any attachments from the loaded files.
    override fun invoke(loaded: AppealForm) {
        val captured = presenter
        // 4 is STATE_LOADED; the view gets it before form is assigned.
        captured.setState(4)
        captured.form = loaded
        captured.view?.showForm(loaded)
        val attachments = captured.mapper.toDtoList(loaded.files)
        val current = captured.attachments
        // Clearing first means a repeated load replaces attachments instead of duplicating them.
        current.clear()
        current.addAll(attachments)
        val currentView = captured.view
        if (currentView != null) {
            currentView.showAttachments(loaded.file.params.placeholder, current, loaded.file.params.mimeTypes)
        }
    }
}
