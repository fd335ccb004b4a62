/*
 * Loads an appeal form (an existing appeal for editing, or a blank one from a path), runs it
 * through FormMapper and sends the form and its attachments to the view. The state codes go
 * through setState. The callback classes in this package pass the same numbers as literals. The
 * attachments list belongs to this class, and other handlers change it in place.
 */
package app.appeals.create

import y4.FormMapper
import app.file.FileUtils
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import files.FilePresentationModel
import app.usecase.FileUploadUseCase
import io.reactivex.Single
import ui.base.BasePresenter
import ui.base.MapOperator

class AppealFormPresenter(
    val appealsUseCase: FileUploadUseCase,
    val mapper: FormMapper,
    val fileMapper: FileUtils
) : BasePresenter<AppealFormView>() {

    /**
     * These codes are sent to view.showState. Other classes here pass 2, 4 and 6 as raw literals,
     * so the values must not change.
     */
    companion object {
        const val STATE_LOADING = 1
        const val STATE_LOADED = 4
        const val STATE_ERROR = 2
        const val STATE_SAVING = 6
        const val INITIAL_STATE = 0
    }

    var state = INITIAL_STATE
        private set
    var form: AppealForm? = null
    val attachments: ArrayList<FilePresentationModel> = ArrayList()

    /**
     * INITIAL_STATE is stored but never shown. Other codes reach the view only while one is
     * attached.
     */
    fun setState(newState: Int) {
        state = newState
        if (state != INITIAL_STATE) {
            view?.showState(state)
        }
    }

    /**
     * A non-null appealId fetches the edit form and ignores url. Otherwise url, or appeals/create
     * when null, loses one leading slash: /appeals/x becomes appeals/x.
     */
    fun buildAppealRequest(appealId: Long?, url: String?): Single<AppealForm> {
        val call: Single<AppealForm> = if (appealId != null) {
            appealsUseCase.mapSingleHttpErrors(
                appealsUseCase.handleSingleErrors(appealsUseCase.fileRepository.getAppealUpdate(appealId))
            )
        } else {
            val path = url ?: "appeals/create"
            // Strip a leading slash from the path
            val relativePath = if (path.startsWith("/")) path.drop(1) else path
            appealsUseCase.mapSingleHttpErrors(
                appealsUseCase.handleSingleErrors(appealsUseCase.fileRepository.getCreateForm(relativePath))
            )
        }
        return call
    }

    fun loadAppeal(appealId: Long?, targetUrl: String?) {
        setState(STATE_LOADING)
        val form = buildAppealRequest(appealId, targetUrl)
        // The result of mapAppealForm is discarded, and the same instance continues down the
        // chain.
        val mapper = MapOperator<AppealForm, AppealForm> { appeal ->
            this.mapper.mapAppealForm(appeal)
            appeal
        }
        safeSubscribe(
            form.map(mapper),
            { loaded ->
                setState(STATE_LOADED)
                this.form = loaded
                view?.showForm(loaded)
                val attachments = this.mapper.toDtoList(loaded.files)
                // The list is cleared and refilled rather than replaced, so the view and the
                // handlers keep sharing this one instance.
                this.attachments.clear()
                this.attachments.addAll(attachments)
                view?.showAttachments(loaded.file.params.placeholder, this.attachments, loaded.file.params.mimeTypes)
            },
            { error ->
                setState(STATE_ERROR)
                onBaseError(error)
            }
        )
    }
}
