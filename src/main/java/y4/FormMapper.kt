/*
 * Turns file form entries into presentation models and fills unset appeal form fields with
 * defaults, changing the form in place.
 */
package y4

import files.FilePresentationModel
import app.forms.AppealFormState
import app.forms.FilesForm

object FormMapper {

    @JvmStatic
    fun toDtoList(files: List<FilesForm>): ArrayList<FilePresentationModel> {
        // The order of the input is kept, and an empty input gives an empty list.
        return ArrayList(files.map {
            FilePresentationModel(
                it.value,
                it.params.fileName,
                it.params.fileSize,
                it.params.fileExt
            )
        })
    }

    @JvmStatic
    fun mapAppealForm(form: AppealFormState) {
        // A null value takes the first option's value, or an empty string when there are no
        // options; a value that is already set, even an empty one, is kept.
        if (form.departments.value == null) {
            form.departments.value = form.departments.options?.firstOrNull()?.value ?: ""
        }

        if (form.types.value == null) {
            form.types.value = form.types.options?.firstOrNull()?.value ?: ""
        }

        if (form.theme.value == null) {
            form.theme.value = ""
        }

        if (form.message.value == null) {
            form.message.value = ""
        }
    }
}
