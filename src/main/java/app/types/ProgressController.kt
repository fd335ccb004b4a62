/*
 * Stateless helpers: each call reads what it needs from the fragment or context it is given, and
 * the progress wrappers all end in setVisible.
 */
package app.types

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import ui.base.ThemedBaseFragment
import java.io.InputStream
import java.io.OutputStream

/**
 * Helpers the screens call around their loading steps: the progress bar of a themed fragment,
 * short messages, copying a download and the system's notification settings.
 */
object ProgressController {

    /**
     * Shows or hides the fragment's progress bar; a fragment without one is left as it is.
     */
    @JvmStatic
    fun setVisible(fragment: ThemedBaseFragment, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden bar frees its layout space.
        fragment.getProgressBar()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Same as setVisible, as is showProgress below.
     */
    @JvmStatic
    fun showLoading(fragment: ThemedBaseFragment, show: Boolean) {
        setVisible(fragment, show)
    }

    @JvmStatic
    fun showProgress(fragment: ThemedBaseFragment, show: Boolean) {
        setVisible(fragment, show)
    }

    /**
     * Enables or disables every view of the fragment, so nothing can be pressed while a request
     * runs.
     */
    @JvmStatic
    fun setEnabled(fragment: Fragment, enabled: Boolean) {
        // Does nothing while the fragment has no view, before it is created or after it is
        // destroyed.
        fragment.view?.let { setEnabledRecursively(it, enabled) }
    }

    /**
     * The parent is set first, then each child, depth first. Every descendant gets the same value,
     * so enabling also re-enables children that were disabled for other reasons.
     */
    private fun setEnabledRecursively(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnabledRecursively(view.getChildAt(i), enabled)
            }
        }
    }

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Copies everything from input to output; neither stream is closed here.
     */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    /**
     * Reports only the app-level switch, as NotificationManagerCompat gives it.
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Opens the app's notification settings (the app details screen before Android 8).
     */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        // API 26 and later open the app's notification screen by a package extra; older levels
        // open the app details page by a package URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/**
 * Shows or hides the fragment's progress bar.
 */
fun setProgressVisible(fragment: ThemedBaseFragment, visible: Boolean) {
    ProgressController.setVisible(fragment, visible)
}
