/*
 * Drives an in-app rating prompt and a feedback dialog. showRateAppNotification fills a
 * notification view and wires its rating and action callbacks to a RateAppPresenter. A rating
 * gathers device details, the app source and the time zone into a RateAppRequest, which is sent
 * through the presenter's repository with scheduler and error wrapping. Action choices open the
 * store page, hand off to a comment callback, or simply hide the view, and each path that hides
 * also calls onComplete. The two extension functions open an input dialog whose entered text goes
 * to the caller.
 */
package imageload

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentManager
import app.selratra.ru.selratra.kvs.R
import app.rating.DeviceParameters
import app.rating.RateAppRequest
import app.selecting.InputDialogFragment
import app.ui.listeners.NoopAction
import notifications.presentation.ErrorViewHandler
import notifications.presentation.RateAppPresenter
import notifications.presentation.RateAppRatingConsumer
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.RateByLikesView
import ui.base.BaseToolbarFragment
import ui.view.setVisibilityAnimated
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.TimeZone

fun showRateAppNotification(
    notificationView: AppNotificationView,
    iconResId: Int?,
    text: String,
    action: String,
    colorResId: Int?,
    presenter: RateAppPresenter,
    onComplete: () -> Unit,
    onRateComment: () -> Unit
) {
    val notificationValue = AppNotificationView.Value(
        iconResId = iconResId,
        description = text,
        rateByLikesValue = if (System.currentTimeMillis() < presenter.settings.sharedPreferences().getLong("RATE_APP_NEXT_DATE", 0L)) {
            null
        } else {
            RateByLikesView.LikeValue(
                description = notificationView.context.getString(R.string.rate_app_default),
                colorResId = colorResId
            )
        },
        colorResId = colorResId
    )
    notificationView.setVisibilityAnimated(true, true)
    // rate goes into the request unchanged and selects SHORT when true or LONG when false for
    // scheduleNextRateApp; progress is shown only if the presenter's view implements
    // NotificationCallbacks.
    notificationView.onClickActionRateByLikes = { rate ->
        (presenter.view as? notifications.NotificationCallbacks)?.showNotificationProgress()
        // First non-loopback IPv4 address of any network interface, or empty
        val ipAddress = run address@{
            // The labelled return leaves run at the first interface yielding a matching address;
            // map only serves as a loop and its result is discarded, so a null interface list or
            // no match falls through to the empty string.
            NetworkInterface.getNetworkInterfaces()?.toList()?.map { networkInterface ->
                networkInterface.inetAddresses?.toList()
                    ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                    ?.let { return@address it.hostAddress }
            }
            ""
        }
        val deviceParameters = DeviceParameters(ipAddress, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE)
        val appVersion = getAppVersion()
        val timeZone = try {
            TimeZone.getDefault().id
        } catch (e: Exception) {
            ""
        }
        val request = RateAppRequest(deviceParameters, action, AppHelper.getAppSource(), rate, timeZone)
        val repository = presenter.repository
        presenter.safeSubscribe(
            repository.handleErrors(repository.applySchedulers(repository.repository.sendRateApp(request))),
            RateAppRatingConsumer(presenter),
            ErrorViewHandler(presenter)
        )
        presenter.scheduleNextRateApp(if (rate) RateAppPresenter.ToastDuration.SHORT else RateAppPresenter.ToastDuration.LONG)
    }
    // Example: actionUs=false, actionRate=true calls onRateComment and leaves the view showing;
    // true/true opens the store; any other pair, such as true/false, only hides the view.
    notificationView.onClickActionRateByActions = { actionUs, actionRate ->
        when {
            !actionUs && actionRate -> {
                presenter.scheduleNextRateApp(RateAppPresenter.ToastDuration.LONG)
                onRateComment.invoke()
            }

            actionUs && actionRate -> {
                presenter.scheduleNextRateApp(RateAppPresenter.ToastDuration.LONG)
                notificationView.context.run {
                    try {
                        // The market scheme targets an installed store app; when no activity
                        // handles it, the https store page is opened instead.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                    }
                }
                notificationView.hideWithDelay()
                onComplete.invoke()
            }

            else -> {
                notificationView.hideWithDelay()
                onComplete.invoke()
            }
        }
    }
    // The trailing lambda ends the prompt exactly like the plain-hide action branch.
    notificationView.showValue(notificationValue, NoopAction.INSTANCE) {
        notificationView.hideWithDelay()
        onComplete.invoke()
    }
}

/**
 * Shows nothing when the fragment is detached or its activity is not a BaseThemeActivity; the
 * dialog is attached through the child fragment manager.
 */
fun BaseToolbarFragment.showRateAppFromFragment(sendAction: (String) -> Unit) {
    (activity as? ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity)?.showRateAppFromActivity(childFragmentManager, sendAction)
}

fun BaseThemeActivity.showRateAppFromActivity(fm: FragmentManager, block: (String) -> Unit) {
    // All dialog texts come from string resources, and the theme follows the activity's current
    // one.
    val args = InputDialogFragment.InputDialogArg(
        title = getString(R.string.rate_app_title),
        message = getString(R.string.rate_app_message_description),
        error = getString(R.string.rate_app_error_description),
        ok = getString(R.string.action_send),
        cancel = getString(R.string.cancel),
        theme = appThemeCurrent
    )

    InputDialogFragment.show(fm, args) { value ->
        block(value)
    }
}
