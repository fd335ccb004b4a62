package notification

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import imageload.showRateAppFromFragment
import imageload.showRateAppNotification
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.view.AppNotificationView
import ui.base.BaseToolbarFragment

/**
 * The notification after a finished action, with the rate-app prompt ([action] names the screen
 * sent with the rating).
 */
fun AppNotificationView.showCompletedNotification(
    @DrawableRes iconResId: Int?,
    text: String,
    action: String,
    @ColorRes colorResId: Int?,
    presenter: RateAppPresenter,
    onComplete: () -> Unit,
    onRateComment: () -> Unit
) = showRateAppNotification(this, iconResId, text, action, colorResId, presenter, onComplete, onRateComment)

/**
 * Asks for a comment on the app; [sendAction] gets the entered text.
 */
fun openRateApp(fragment: BaseToolbarFragment, sendAction: (String) -> Unit) =
    fragment.showRateAppFromFragment(sendAction)
