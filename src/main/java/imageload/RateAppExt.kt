package imageload

import androidx.fragment.app.FragmentManager
import notifications.presentation.RateAppPresenter
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import ru.selratra.sdk.uikit.view.AppNotificationView

/**
 * The rate-app notification after a saved action (see showRateAppNotification).
 */
fun AppNotificationView.showNotificationNotifyCounter(
    iconResId: Int?,
    text: String,
    action: String,
    colorResId: Int?,
    presenter: RateAppPresenter,
    onComplete: () -> Unit,
    onRateComment: () -> Unit
) = showRateAppNotification(this, iconResId, text, action, colorResId, presenter, onComplete, onRateComment)

/**
 * The dialog that asks for a comment on the app; [block] gets the entered text.
 */
fun showRateAppDialog(activity: BaseThemeActivity, fm: FragmentManager, block: (String) -> Unit) =
    activity.showRateAppFromActivity(fm, block)
