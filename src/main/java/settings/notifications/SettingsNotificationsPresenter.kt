/*
 * Loads notification categories through the use case's repository and reports progress to the view
 * as integer states. Each load first reports the state it was called with. On success it reports 4
 * or 3, depending on whether the list is empty, and then hands over the content; on failure it
 * reports 2 and passes the error on.
 */
package settings.notifications

import app.usecase.CartUseCase
import app.usecase.ResultValueMapper
import ui.base.BasePresenter

class SettingsNotificationsPresenter(val settingsUseCase : CartUseCase) : BasePresenter<SettingsNotificationsView>() {

    fun loadNotifications(state : Int) {
        updateViewState(state)
        safeSubscribe(settingsUseCase.repository.notificationCategories.map(ResultValueMapper), { content ->
            val currentViewState = if (content.isNotEmpty()) successAndNotEmptyState else emptyAndErrorInRefreshingState
            updateViewState(currentViewState)
            view?.showContent(content)
        }, { error ->
            updateViewState(errorState)
            onBaseError(error)
        })
    }

    fun updateViewState(state : Int) {
        // State 0 is never forwarded to the view.
        if(state != initialState) {
            view?.showErrorMessage(state)
        }
    }

    companion object {
        val initialState = 0
        val loadingState = 1
        val errorState = 2
        val emptyAndErrorInRefreshingState = 3
        val successAndNotEmptyState = 4
        val refreshingState = 5
    }
}
