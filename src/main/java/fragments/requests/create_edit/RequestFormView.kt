/*
 * Defines what the presenter drives on screen: a numeric state, the form itself, the attachment
 * list with its placeholder and allowed MIME types, and a success message.
 */
package fragments.requests.create_edit

import files.FilePresentationModel
import forms.RequestForm
import ui.base.BaseView

interface RequestFormView : BaseView {

    fun showState(state: Int)

    fun showForm(form: RequestForm)

    fun showAttachments(
        placeholder: String,
        attachment: ArrayList<FilePresentationModel>,
        allowedTypes: List<String>
    )

    fun showSuccessMessage(message: String)
}
