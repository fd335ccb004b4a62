/*
 * Loads appeals through the file-upload use case and maps them to presentation models. It tracks
 * an integer state and renders each non-idle state on the attached view. The data flow is: attach
 * sets the repository's date bounds, loadAppeals signals STATE_LOADING, and the result then sets
 * the final state, the list and the screen action.
 */
package appeals2

import app.meters.AccountPrefs
import app.usecase.FileUploadUseCase
import appeals.model.ActionPresentationModel
import mapper.AppealsMapper
import ui.base.BasePresenter

/**
 * Presenter for "Appeal" screen
 */
class AppealsPresenter(
    val appealsUseCase: FileUploadUseCase,
    val appealsMapper: AppealsMapper,
    sharedPreferencesManager: AccountPrefs
) : BasePresenter<AppealsView>() {

    var state: Int = STATE_IDLE
        private set
    /**
     * Parsed from stored preferences; null or non-numeric text gives -1, for example "42" becomes
     * 42 and "abc" becomes -1.
     */
    private val fromTimestamp: Long = sharedPreferencesManager.getAccountId()?.toLongOrNull() ?: -1
    private val toTimestamp: Long = sharedPreferencesManager.getOrganizationId()?.toLongOrNull() ?: -1
    var screenAppeals: ActionPresentationModel? = null

    companion object {
        const val STATE_IDLE = 0
        private val INITIAL_STATE = STATE_IDLE
        const val STATE_ERROR_LOADING = 2
        const val STATE_LOADING = 1
        const val STATE_LOADED = 3
        const val STATE_USER_APPEALS_LOADED = 6
        const val STATE_ORGANISATIONS_LOADED = 7
        const val STATE_NO_APPEALS_FOUND = 4
        const val STATE_NO_USER_APPEALS_FOUND = 5
    }

    /**
     * STATE_IDLE is stored but never sent to the view.
     */
    fun setState(newState: Int) {
        this.state = newState
        if (this.state != STATE_IDLE) {
            view?.renderState(newState)
        }
    }

    override fun attach(view: AppealsView) {
        super.attach(view)
        // Runs on every attach, so the repository bounds are set again each time a view attaches.
        with(appealsUseCase.fileRepository) {
            setFromDate(fromTimestamp)
            setToDate(toTimestamp)
        }
    }

    fun loadAppeals() {
        setState(STATE_LOADING)

        // The repository call is wrapped by handleSingleErrors, then by mapSingleHttpErrors, and
        // only then mapped to presentation models.
        val appeals =
            appealsUseCase.mapSingleHttpErrors(
                appealsUseCase.handleSingleErrors(
                    appealsUseCase.fileRepository.getAppeals()
                )
            )
                .map(appealsMapper::mapAppealsToPresentationModels)

        safeSubscribe(
            appeals,
            { screen ->
                if (screen.data.isEmpty()) {
                    setState(STATE_NO_APPEALS_FOUND)
                } else {
                    setState(STATE_USER_APPEALS_LOADED)
                    view?.showAppeals(screen.data)
                }

                screenAppeals = screen.action
                view?.updateScreenAppeals(screenAppeals)

            },
            {
                // The view first switches to its error layout, then base error handling runs.
                setState(STATE_ERROR_LOADING)
                onBaseError(it)
            })
    }
}
