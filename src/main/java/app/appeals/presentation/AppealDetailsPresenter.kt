/*
 * Holds the appeal-details screen state: an integer status pushed to the view, the last loaded
 * appeal and the unsent message draft. loadAppeal fetches one appeal by id, maps it to a
 * presentation model and records success or failure through setState. The action classes alongside
 * read and change the same three fields.
 */
package app.appeals.presentation

import app.file.FileUtils
import app.mapper.AppealMapper
import app.usecase.FileUploadUseCase
import appeal.model.DetailsAppealPresentationModel
import attachments.AttachedFile
import ui.base.BasePresenter
import ui.base.MapOperator

class AppealDetailsPresenter(
    val appealsUseCase: FileUploadUseCase,
    val mapper: AppealMapper,
    val fileMapper: FileUtils
) : BasePresenter<AppealDetailsView>() {
    /**
     * loadAppeal sets 1 before the request, then 4 on success or 2 on failure.
     */
    var currentState = 0
    var appeal: DetailsAppealPresentationModel? = null
    val inputState = InputState()

    // State 0 is stored without notifying the view
    fun setState(state: Int) {
        this.currentState = state
        if (state != 0) {
            val view = this.view
            view?.showState(state)
        }
    }

    fun loadAppeal(id: Long) {
        setState(1)
        val singleOperator = appealsUseCase.mapSingleHttpErrors(
            appealsUseCase.handleSingleErrors(appealsUseCase.fileRepository.getAppeal(id))
        )
        // The local mapper shadows the property, so the method reference names this.mapper
        // explicitly.
        val mapper = MapOperator(this.mapper::mapDetailsAppealToPresentationModel, 10)
        safeSubscribe(
            sf.i_2(singleOperator, mapper),
            { model: DetailsAppealPresentationModel ->
                setState(4)
                appeal = model
                val view = this.view
                view?.showAppeal(model)
            },
            { error: Throwable ->
                setState(2)
                onBaseError(error)
            }
        )
    }

    data class InputState(
        var messageText: String = "",
        val files: MutableList<AttachedFile> = ArrayList()
    )

    companion object {
        const val DEFAULT_STATE = 0
    }
}
