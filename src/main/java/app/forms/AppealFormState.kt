/*
 * Groups the models of one form: two selects, a text field, a text area, a file input with its
 * listed files, and an action button.
 */
package app.forms

import app.form.ButtonModel
import app.form.SelectModel
import app.form.TextAreaModel
import app.form.TextModel

data class AppealFormState (
    val departments: SelectModel,
    val types: SelectModel,
    val theme: TextModel,
    val message: TextAreaModel,
    val file: FileForm,
    val files: List<FilesForm>,
    val action: ButtonModel
) {
    /**
     * Differs from the data class default only in its label, AppealForm.
     */
    override fun toString(): String =
        "AppealForm(departments=$departments, types=$types, theme=$theme, message=$message, file=$file, files=$files, action=$action)"
}
