/*
 * Keeps the rating id between the two steps: the rating answer sets ratingId, then sendComment
 * attaches text to it. scheduleNextRateApp writes the next allowed time into the account
 * preferences.
 */
package notifications.presentation

import app.meters.AccountPrefs
import app.rating.RateAppUpdatingRequest
import app.usecase.InvoiceUseCase
import java.util.concurrent.TimeUnit
import notifications.NotificationCallbacks
import ui.base.BasePresenter
import ui.base.BaseView

/**
 * Sends the rate-app answers (like or dislike, then an optional comment) and decides when the
 * prompt may be shown again ("RATE_APP_NEXT_DATE").
 */
class RateAppPresenter(
    val settings: AccountPrefs,
    val repository: InvoiceUseCase
) : BasePresenter<BaseView>() {

    /**
     * How long the prompt stays away: a short pause after a like, a long one otherwise.
     */
    enum class ToastDuration(val days: Long) {
        SHORT(30),
        LONG(90)
    }

    /**
     * Id the server gave the last rating; a comment is attached to it.
     */
    var ratingId: String? = null

    /**
     * Stores an absolute time in epoch millis: SHORT adds 2,592,000,000 ms and LONG adds
     * 7,776,000,000 ms. apply writes to disk asynchronously.
     */
    fun scheduleNextRateApp(duration: ToastDuration) {
        settings.sharedPreferences().edit()
            .putLong(NEXT_DATE_KEY, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(duration.days))
            .apply()
    }

    /**
     * Attaches the comment to the last rating. Without a rating id there is nothing to update.
     */
    fun sendComment(comment: String) {
        // The id must parse as an Int: "42" is sent, while null or "abc" returns before any
        // progress is shown.
        val id = ratingId?.toIntOrNull() ?: return
        (view as? NotificationCallbacks)?.showNotificationProgress()
        // On success the progress is hidden and the notification dismissed; on failure
        // ErrorViewHandler hides the progress only.
        safeSubscribe(
            repository.handleErrors(repository.applySchedulers(
                repository.repository.fetchTask(RateAppUpdatingRequest(id, comment)))),
            {
                (view as? NotificationCallbacks)?.hideNotificationProgress()
                (view as? NotificationCallbacks)?.dismissNotification()
            },
            ErrorViewHandler(this)
        )
    }

    fun submitComment(comment: String) {
        sendComment(comment)
    }

    companion object {
        const val NEXT_DATE_KEY = "RATE_APP_NEXT_DATE"
    }
}
