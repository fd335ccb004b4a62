/*
 * Declares what a form screen must be able to display: the form itself, plain and form-level error
 * messages, a progress value, a file and a result.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.FormError
import x3.FormUi
import x3.ResultUi
import ui.base.BaseView
import java.io.File

interface FormView : BaseView {
    fun showForm(form: FormUi)

    fun showMessage2(message: String?)

    fun showFormError(message: String?, formError: FormError?)

    fun showProgress(progress: Int)

    fun showFile(file: File)

    fun showResult(result: ResultUi)
}
