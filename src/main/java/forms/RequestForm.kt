/*
 * RequestForm gathers the parts of the request form the screen shows. These are the description
 * area, the upload field, the attached files, four phone inputs and a button. Equality and hashing
 * run over all eight fields, so two forms are equal only when each part's own equals agrees.
 */
package forms

import app.form.ButtonModel
import app.form.TextAreaModel
import app.form.TextModel

class RequestForm(
    // Описание
    val description: TextAreaModel,
    // Поле файла
    val file: FileForm,
    // Список файлов
    val filesList: List<FilesForm>,
    // Мобильный номер телефона
    val mobilePhone: TextModel,
    // Сотовый номер телефона
    val cellPhone: TextModel,
    // Домашний номер телефона
    val homePhone: TextModel,
    // Рабочий номер телефона
    val workPhone: TextModel,
    // Кнопка
    val button: ButtonModel
) {

    override fun equals(o : Any?) : Boolean {
        if (this === o) return true
        if (o !is RequestForm) return false

        if (description != o.description) return false
        if (file != o.file) return false
        // List equality is element-wise and in order, so the same files in another order make the
        // forms unequal.
        if (filesList != o.filesList) return false
        if (mobilePhone != o.mobilePhone) return false
        if (cellPhone != o.cellPhone) return false
        if (homePhone != o.homePhone) return false
        if (workPhone != o.workPhone) return false
        if (button != o.button) return false

        return true
    }

    /**
     * No field is nullable here, so each hashCode call runs on a real object and the usual
     * 31-multiplier chain applies.
     */
    override fun hashCode() : Int {
        var result = description.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + filesList.hashCode()
        result = 31 * result + mobilePhone.hashCode()
        result = 31 * result + cellPhone.hashCode()
        result = 31 * result + homePhone.hashCode()
        result = 31 * result + workPhone.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    /**
     * The list is printed under the label files, not filesList.
     */
    override fun toString()
            : String = "RequestForm(description=$description, file=$file, files=$filesList, mobilePhone=$mobilePhone, cellPhone=$cellPhone, homePhone=$homePhone, workPhone=$workPhone, button=$button)"
}
