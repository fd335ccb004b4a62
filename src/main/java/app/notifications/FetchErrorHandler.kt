/*
 * Failure callback for a notification fetch: it reports state 2, sets paging.initial to true and
 * picks the error shown by the message text.
 */
package app.notifications

import ui.base.BasePresenter

class FetchErrorHandler(
        private val presenter: NotificationListPresenter
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {

        presenter.setViewState(2)
        presenter.paging.initial = true

        val message = error.message.toString()
        // The match ignores case, and a null message is checked as the string "null" because
        // toString is called on the nullable value.
        if (BasePresenter.networkErrorComponentsOfMessage.any { message.contains(it, ignoreCase = true) }) {
            presenter.view?.showErrorInternetConnection()
        } else {
            presenter.view?.showError()
        }
    }

}
