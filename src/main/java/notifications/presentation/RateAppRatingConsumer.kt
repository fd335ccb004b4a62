/*
 * Success callback for the rating request: it stores the returned id on the presenter.
 */
package notifications.presentation

import app.rating.RateAppResponse
import notifications.NotificationCallbacks

/**
 * Keeps the id of the saved rating, so that a later comment can be attached to it.
 */
class RateAppRatingConsumer(private val presenter: RateAppPresenter) : (RateAppResponse) -> Unit {
    override fun invoke(response: RateAppResponse) {
        // Replaces any earlier id, so a comment goes to the newest rating.
        presenter.ratingId = response.ratingId
        (presenter.view as? NotificationCallbacks)?.hideNotificationProgress()
    }
}
