/*
 * Error callback for rate-app requests, handed to safeSubscribe.
 */
package notifications.presentation

import notifications.NotificationCallbacks

/**
 * A failed rate-app call hides the progress and goes to the presenter's common error handling.
 */
class ErrorViewHandler(private val presenter: RateAppPresenter) : (Throwable) -> Unit {
    /**
     * A view without NotificationCallbacks skips the hiding; the base error handling runs either
     * way.
     */
    override fun invoke(error: Throwable) {
        (presenter.view as? NotificationCallbacks)?.hideNotificationProgress()
        presenter.onBaseError(error)
    }
}
