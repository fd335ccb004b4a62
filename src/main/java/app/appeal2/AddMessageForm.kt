/*
 * Groups the text area, file form and button used to add a message.
 */
package app.appeal2

import app.form.ButtonModel
import app.form.TextAreaModel
import app.forms.FileForm

data class AddMessageForm(
    val content: TextAreaModel,
    val fileForm: FileForm,
    val button: ButtonModel,
)
