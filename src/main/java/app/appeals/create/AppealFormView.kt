/*
 * The presenter and its callbacks drive this view with state codes, the loaded form, the shared
 * attachment list with its placeholder and MIME types, and success text.
 */
package app.appeals.create

import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import files.FilePresentationModel
import ui.base.BaseView

interface AppealFormView : BaseView {
    fun showSuccessMessage(value: String)
    fun showState(state: Int)
    fun showAttachments(eventName: String, attachments: ArrayList<FilePresentationModel>, mimeTypes: List<String>)
    fun showForm(form: AppealForm)
}
