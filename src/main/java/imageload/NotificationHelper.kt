/*
 * Serves the appeal screen. show hands every argument, in the same order, to
 * showRateAppNotification. handleFileUseCase opens the fragment's comment prompt, sends the typed
 * comment through the fragment's presenter, and then calls back.
 */
package imageload

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.appeals.create.AppealCreateEditFragment
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.AppNotificationView

/**
 * The notification shown after an appeal is created, with the rate-app prompt.
 */
object NotificationHelper {

    /**
     * [trackingId] is the screen sent with the rating; [theme] the icon colour resource.
     * [onDismiss] runs when the notification hides, [onFileUseCase] when the user chooses to
     * write a comment.
     */
    fun show(
        notificationView: AppNotificationView,
        @DrawableRes iconResId: Int?,
        message: String,
        trackingId: String,
        @ColorRes theme: Int?,
        rateAppPresenter: RateAppPresenter,
        onDismiss: () -> Unit,
        onFileUseCase: () -> Unit
    ) = showRateAppNotification(
        notificationView, iconResId, message, trackingId, theme, rateAppPresenter, onDismiss, onFileUseCase
    )

    /**
     * Asks for a comment on the app, sends it and then runs [onDone].
     */
    fun handleFileUseCase(fragment: AppealCreateEditFragment, onDone: () -> Unit) {
        // onDone is called inside this block, right after sendComment, so it follows the sending
        // of the comment and not the return of this method.
        fragment.showRateAppFromFragment { comment ->
            fragment.rateAppPresenter.sendComment(comment)
            onDone()
        }
    }
}
