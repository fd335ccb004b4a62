/*
 * When the info card's action is tapped, opens the system notification settings, but only while
 * the fragment still has a context.
 */
package settings.notifications

import app.types.ProgressController
import ru.selratra.sdk.uikit.view.InfoCardView

class InfoActionHandler(private val fragment: SettingsNotificationsFragment) : (InfoCardView.Value) -> Unit {
    override fun invoke(p1: InfoCardView.Value) {
        fragment.context?.let { ProgressController.openNotificationSettings(it) }
    }
}
