/*
 * Handles the outcome of the write-storage permission request: when granted, it enqueues the
 * system download with the stored URL, name and MIME type; when refused, it shows an alert
 * explaining the permission, whose continue button runs PermissionDialogAction.
 */
package app.ui.tasks

import androidx.fragment.app.FragmentActivity
import app.selratra.ru.selratra.kvs.R
import theme.LightColors
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import types.check.CollectionUtils

class PermissionResultAction(
        private val presenter: DownloadPresenter,
        private val activity: FragmentActivity,
        private val url: String,
        private val fileName: String?,
        private val mimeType: String?
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.enqueueDownload(activity, url, fileName, mimeType)
        } else {
            // Theme activities style the dialog with their current theme; any other activity falls
            // back to LightColors.
            val theme = if (activity is BaseThemeActivity) activity.appThemeCurrent else LightColors()
            CollectionUtils.showAlertDialog(
                    context = activity,
                    title = null,
                    message = activity.getString(R.string.alert_message_permission_write_file),
                    theme = theme,
                    positiveButton = activity.getString(R.string.action_continue),
                    positiveAction = PermissionDialogAction(activity)
            )
        }
    }
}
