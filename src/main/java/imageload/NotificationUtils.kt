/*
 * Serves the request screen in the same way. show forwards its arguments in order to
 * showRateAppNotification, with title as the message and screenTag as the tracking id.
 * showRateAppComment sends the comment typed into the fragment's prompt and then passes it on.
 */
package imageload

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import fragments.requests.create_edit.RequestCreateEditFragment
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.AppNotificationView

/**
 * The notification shown after a request is created, with the rate-app prompt.
 */
object NotificationUtils {

    /**
     * The two listeners take the places that onDismiss and onFileUseCase take in
     * NotificationHelper.show, so onClickListener runs on hide and onRateListener opens the
     * comment prompt.
     */
    fun show(
        notificationView: AppNotificationView,
        @DrawableRes iconResId: Int?,
        title: String,
        screenTag: String,
        @ColorRes iconColorResId: Int?,
        rateAppPresenter: RateAppPresenter,
        onClickListener: () -> Unit,
        onRateListener: () -> Unit
    ) = showRateAppNotification(
        notificationView, iconResId, title, screenTag, iconColorResId, rateAppPresenter, onClickListener, onRateListener
    )

    /**
     * Asks for a comment on the app and sends it; [onRatingHandler] then gets the comment.
     */
    fun showRateAppComment(fragment: RequestCreateEditFragment, onRatingHandler: (String) -> Unit) {
        fragment.showRateAppFromFragment { comment ->
            fragment.rateAppPresenter.sendComment(comment)
            onRatingHandler(comment)
        }
    }
}
