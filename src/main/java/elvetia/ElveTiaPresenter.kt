/*
 * Fetches a form and shows it, then sends the user's answers back as a vote. loadForm downloads
 * the form and prepares the fields of its visible groups, turning the subfields of files fields
 * into uploaded-file entries. It then stores the form and its FormUi on formV2UseCase and emits
 * the FormUi on formViewModels. The subscription opened when the presenter is built passes each
 * emitted FormUi to the view. submitVote reads the current FormUi through withFormViewModel,
 * flattens its fields into VoteParam pairs and posts them. Field errors in the reply go back to
 * the use case. Both subscriptions stay open from construction until detach.
 */
package elvetia

import android.webkit.MimeTypeMap
import app.selratra.ru.selratra.domain.models.form_v2.Action
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.FileUploaded
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BasePresenter
import x3.FormUi
import app.meter.api.PaymentRepository
import app.usecase.FormViewModelUseCase
import app.usecase.LinkAccountUseCase
import app.usecase.UrlLoader
import utils.toApiUrl
import utils.updateGroup
import vote.VoteParam

class ElveTiaPresenter(
        private val formV2UseCase: FormViewModelUseCase,
        private val voteUseCase: UrlLoader,
        accountsUseCase: LinkAccountUseCase,
        private val sessionRepository: PaymentRepository
) : BasePresenter<FormView>() {
    /** The form use case, for the screen's field actions. */
    val formUseCase get() = formV2UseCase

    /** The votes repository, for downloading files of the form. */
    val repository get() = voteUseCase.repository

    /**
     * Results from actionEvents go to the view; while no view is attached, view is null and the
     * result is dropped.
     */
    private val fieldUpdateSubscription = formV2UseCase
            .actionEvents
            .subscribe { result -> view?.showResult(result) }

    private val formUiSubscription = formV2UseCase
            .formViewModels
            .subscribe { formUi ->
                if (formUi.fields.isNotEmpty()) {
                    view?.showForm(formUi)
                } else {
                    view?.showProgress(6)
                }
            }

    /**
     * Disposes the subscriptions opened at construction. Nothing reopens them, so after detach
     * this presenter no longer forwards form or action events.
     */
    override fun detach() {
        super.detach()

        fieldUpdateSubscription.dispose()
        formUiSubscription.dispose()
    }

    /**
     * moduleType is used as the form URL as it stands. The parsed response is a pair of form and
     * error, and each half is handled on its own. A failed request shows STEP_ERROR and goes to
     * onBaseError.
     */
    fun loadForm(step: Int, moduleType: String?) {
        showProgress(step)

        val formUrl = moduleType
        safeSubscribe(
                voteUseCase.applySchedulers(voteUseCase.parseResponse(voteUseCase.repository.getForm(toApiUrl(formUrl)))),
                { pair ->
                    showProgress(STEP_PROGRESS)
                    val form = pair.first
                    if (form != null) {
                        // Runs before the loop reads group.visible, so any visibility change made
                        // here decides which fields are collected.
                        form.updateGroup("grp_top", HideGroup)
                        form.updateGroup("grp_foot", HideGroupAlt)

                        val actions = ArrayList<Action>()

                        formV2UseCase.form = form

                        val fields = ArrayList<Field>()
                        for (group in form.groups) {
                            // A hidden group adds neither fields nor actions. Because of this,
                            // isParentVisible is only ever set to true.
                            if (!group.visible) continue
                            for (field in group.fields) {
                                field.isParentVisible = group.visible
                                // A fresh list for every field; the cast when adding files below
                                // relies on it being an ArrayList.
                                field.uploadedFiles = ArrayList()
                                // already uploaded files come as subfields of a files field
                                try {
                                    val typeValue = field.typeValue
                                    if (typeValue != null && typeValue.isFiles()) {
                                        if (field.subfields?.isNotEmpty() == true) {
                                            for (subfield in field.subfields) {
                                                // Stays -1 when the subfield value is not a whole
                                                // number.
                                                var id: Long = -1
                                                try {
                                                    id = java.lang.Long.parseLong(subfield.value)
                                                } catch (ignored: Exception) {
                                                }

                                                var fileName = subfield.text ?: ""
                                                var ext = ""
                                                var size: Long = 0
                                                var sizeFormatted: String? = null
                                                val substitl = subfield.subtext ?: ""

                                                // The extension keeps its dot: "report.pdf" gives
                                                // ".pdf". A name that starts with its only dot, such
                                                // as ".pdf", gets no extension.
                                                val point = fileName.lastIndexOf(".")
                                                if (point > 0) {
                                                    ext = fileName.substring(point)
                                                    if (ext.isEmpty()) {
                                                        ext = MimeTypeMap.getFileExtensionFromUrl(fileName)

                                                    }
                                                }

                                                // Subtext is read as "type size unit": "pdf 120 KB"
                                                // gives ext "pdf", size 120 and sizeFormatted
                                                // "120KB", replacing the extension taken from the
                                                // name. The length check counts characters, not
                                                // words; a missing size or unit leaves size 0 and
                                                // sizeFormatted unset.
                                                val subname = substitl.split(" ").toTypedArray()

                                                // A subtext of exactly "pdf" passes the check, so
                                                // ext becomes "pdf" without a dot and size stays 0.
                                                if (substitl.length >= 3) {
                                                    ext = subname[0]
                                                    size = subname.getOrNull(1)?.toLongOrNull() ?: 0
                                                    if (subname.size >= 3) sizeFormatted = subname[1] + subname[2]
                                                }

                                                val uploadedFile = FileUploaded(id, ext, fileName, fileName, "", null, size)
                                                uploadedFile.sizeFormatted = sizeFormatted

                                                (field.uploadedFiles as ArrayList<FileUploaded>).add(uploadedFile)
                                            }
                                        }

                                    }
                                } catch (ex: Exception) {
                                }

                                // Set even when reading the file subfields failed, since the try
                                // has already ended.
                                field.parentDestName = group.destName
                                for (action in field.getActions()) {
                                    // Actions that have a value pattern take the field's current
                                    // value as paramValue before they are collected.
                                    if (action.hasValuePattern) action.paramValue = field.value
                                }
                                actions.addAll(field.getActions())
                            }
                            fields.addAll(group.fields)
                        }

                        val withActions = ArrayList<Action>()

                        // Actions with an empty action string are dropped; only the rest go to
                        // applyActions, along with every collected field.
                        for (action in actions) {
                            if (action.action.isNotEmpty())
                                withActions.add(action)
                        }

                        formV2UseCase.applyActions(withActions, fields)


                        // The FormUi is stored first and then emitted. The emission reaches
                        // formUiSubscription, which shows the form, or shows step 6 when there are
                        // no fields.
                        formV2UseCase.formViewModel = FormUi(fields)
                        formV2UseCase.formViewModels.onNext(FormUi(fields))

                    }

                    // Checked whether or not a form came back, so one response can both show a
                    // form and report an error. With no result text, the default form error string
                    // is used.
                    val error = pair.second
                    if (error != null) {
                        val defaultMessage = BaseApp.instance.getString(R.string.vote_error_form_default)
                        view?.showFormError(error.result ?: defaultMessage, error)
                    }

                }) { th ->
            showProgress(STEP_ERROR)
            onBaseError(th)
        }

    }

    /**
     * The body always starts with use_all_accounts (empty) and accounts (the user id). Each field
     * with values that is neither a text area nor a date adds one pair per value. For example, a
     * field "color" with values red and blue adds two pairs. If an option matches the value and
     * its label field is a text area, that field's name and value are added too. Every other field
     * adds a single pair of name and value.
     */
    fun submitVote(voteId: String, method: String) {
        val body = ArrayList<VoteParam>()
        body.add(VoteParam("use_all_accounts", ""))
        body.add(VoteParam("accounts", sessionRepository.getUserId()))

        formV2UseCase.withFormViewModel { val formUi = this
            for (f in formUi.fields) {
                val isTextArea = f.typeValue?.isTextArea() == true
                val isDate = f.typeValue?.isDate() == true
                val multi = isTextArea || isDate
                if (f.values.isNotEmpty() && !multi) {
                    for (value in f.values) {
                        body.add(VoteParam(f.name, value))
                        val options = f.options
                        val option = options?.firstOrNull { o -> o.value == value }
                        if (option != null) {
                            val optField = option.label.field
                            if (optField.typeValue?.isTextArea() == true) {
                                body.add(VoteParam(optField.name, optField.value))
                            }
                        }
                    }
                } else {
                    body.add(VoteParam(f.name, f.value))
                }
            }
        }

        // the vote id is appended unless the endpoint already ends with it
        var voteUrl = method
        // For example, method "vote/submit" with voteId "17" becomes "vote/submit/17", while
        // "vote/17" stays unchanged.
        if (!method.endsWith(voteId)) {
            voteUrl = voteUrl + "/" + voteId
        }

        safeSubscribe(
                voteUseCase.applySchedulers(voteUseCase.parseResponse(voteUseCase.repository.sendVote(toApiUrl(voteUrl), null, body))),
                { pair ->
                    val error = pair.second
                    // Field errors are shown only when the errors list is non-empty and result is
                    // set. A result ending in "errors" is replaced by the wrong-answer string, and
                    // each listed field gets a SetFieldError by name.
                    if (error != null && error.errors.isNotEmpty() && error.result != null) {
                        val defaultMessage = BaseApp.instance.getString(R.string.vote_error_form_wrong_answer)
                        var msg: String? = error.result
                        if (msg!!.endsWith("errors")) {
                            msg = null
                        }
                        view?.showFormError(msg ?: defaultMessage, error)
                        for (field in error.errors) {
                            formV2UseCase.updateField(field.name, SetFieldError(field))
                        }
                    } else {
                        // Every other reply, including an error without field errors, shows the
                        // second element of the success value as a message.
                        val msg = pair.first!!.second
                        view?.showMessage2(msg)
                    }
                }, { th ->
                    showProgress(STEP_ERROR)
                    onBaseError(th)
                })

    }

    /**
     * Public so that the download handlers can report steps. STEP_IDLE never reaches the view.
     */
    fun showProgress(step: Int) {
        if (step != STEP_IDLE) {
            view?.showProgress(step)
        }
    }


    /**
     * The steps used here are 0 for idle, 2 for error and 4 for progress; 6 is passed as a literal
     * for an empty form.
     */
    companion object {

        const val STEP_IDLE = 0
        const val STEP_ERROR = 2
        const val STEP_PROGRESS = 4

    }


}
