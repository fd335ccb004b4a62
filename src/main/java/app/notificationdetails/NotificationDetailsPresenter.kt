/*
 * Loads one notification and marks notifications as read through the use case's repository,
 * reporting progress to the view as numbered states that the fragment maps to visibility.
 */
package app.notificationdetails

import app.usecase.ProfileUseCase
import ui.base.BasePresenter

class NotificationDetailsPresenter(val notificationsUseCase: ProfileUseCase) :
		BasePresenter<NotificationDetailsView>() {

	fun loadNotification(id: String, markRead: Boolean = false, showLoader: Boolean = true, state: Int = 1) {
		// The id's form picks the request type: "42" parses as an Int and gives "id", while
		// "a1b2", or "9999999999" which overflows Int, gives "uuid".
		val type = try {
			Integer.parseInt(id)
			"id"
		} catch (e: Exception) {
			"uuid"
		}

		// Default state 1 shows the progress bar before the request; on success state 4 shows
		// details if showLoader is set, and on failure state 2 shows the empty text.
		showState(state)
		safeSubscribe(notificationsUseCase.applySchedulers(notificationsUseCase.handleErrors(
				notificationsUseCase.repository.requestNotification(id, type))),
				{ content ->
					if (showLoader) showState(4)
					view?.showContent(content)
					if (markRead) markAsRead(id)
				},
				{ error ->
					showState(2)
					onBaseError(error)
				}
		)
	}

	fun markAsRead(id: String, silentOnError: (Throwable) -> Unit = DiscardErrorHandler) {

		// Non-numeric ids send nothing; on success OnUnsubscribeSuccess asks the view to open
		// details, and errors go to silentOnError, which ignores them by default.
		val number = id.toLongOrNull()
		if (number != null) {
			val list = listOf(number)

			safeSubscribe(notificationsUseCase.applySchedulers(notificationsUseCase.handleErrors(
					notificationsUseCase.repository.markAsRead(list, null))),
					OnUnsubscribeSuccess(presenter = this),
					ErrorCallbackWrapperAlt(silentOnError))
		}
	}

	// A state of 0 leaves the view unchanged
	fun showState(state: Int) {
		if (state != 0) {
			view?.showErrorMessage(state)
		}
	}
}
