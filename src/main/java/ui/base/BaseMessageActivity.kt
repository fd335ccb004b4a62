/*
 * Base themed activity for BaseView screens that shows errors either in an inline GlobalErrorView
 * or in an alert dialog. It attaches the push presenter in onCreate and detaches it in onDestroy.
 * canShowDialogs is true only between onResume and onPause, and showDialog checks it, so fragment
 * dialogs are not opened while the activity is paused. Subclasses can supply the inline error view
 * and the retry action; by default there is no view and retry does nothing.
 */
package ui.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.meters.AccountPrefs
import extensions.setVisible
import imageload.AppHelper
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import ru.selratra.sdk.uikit.view.GlobalErrorView
import types.check.showAlertDialog

abstract class BaseMessageActivity : BaseThemeActivity(), BaseView {
    lateinit var sharedPreferencesManager: AccountPrefs
    /**
     * Used by onCreate right after super.onCreate, so it must be assigned by then.
     */
    lateinit var pushPresenter: PushPresenter

    var alertDialog: AlertDialog? = null

    /**
     * Starts false, so a dialog requested before the first onResume is dropped, not queued.
     */
    var canShowDialogs = false

    /**
     * Runs after the user taps retry on the inline error view, once that view is hidden.
     */
    open var onClickRepeatAfterInternetConnectionError: () -> Unit = {}

    open fun getGlobalErrorInternetConnectionView(): GlobalErrorView? = null

    override fun goToLoginScreen() {
        // Unregisters the device from push first, then clears user data and preferences, opens
        // login and finishes this activity.
        pushPresenter.deviceRemovingSilent()
        AppHelper.clearUserData()
        sharedPreferencesManager.clear2()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pushPresenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attach from onCreate.
        pushPresenter.detach()
    }

    override fun onPause() {
        super.onPause()
        canShowDialogs = false
        alertDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        canShowDialogs = true
    }

    open fun showDialog(fragmentDialog: DialogFragment) {
        // The isAdded check keeps one instance from being shown twice; a call made while paused is
        // ignored.
        if (canShowDialogs && fragmentDialog.isAdded.not()) {
            // A theme of 0 lets DialogFragment choose the default theme for STYLE_NO_TITLE.
            fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            fragmentDialog.show(supportFragmentManager, null)
        }
    }

    override fun showErrorInternetConnection() {
        val globalErrorInternetConnectionView = getGlobalErrorInternetConnectionView()
        // With an inline view, the error is shown in place, themed with the current app theme;
        // without one, an alert with the internet error text is used.
        if (globalErrorInternetConnectionView != null) {
            globalErrorInternetConnectionView.applyTheme(appThemeCurrent)
            globalErrorInternetConnectionView.setVisible(true)
            globalErrorInternetConnectionView.showDisconnected {
                globalErrorInternetConnectionView.setVisible(false, false)
                onClickRepeatAfterInternetConnectionError()
            }
        } else {
            showMessage(message = R.string.internet_error)
        }
    }

    override fun showMessage(
        title: String?,
        message: String,
        negativeButtonText: String,
        negativeClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?
    ) {

        if (!isFinishing) {
            // Missing inputs are normalised before the call. An empty negativeButtonText becomes
            // null, a null positiveButtonText falls back to R.string.clear_ok, and null callbacks
            // become no-ops. For example, "" and null give a null negative text and the clear_ok
            // string.
            alertDialog = showAlertDialog(
                title,
                message,
                uiKitTheme,
                cancelable,
                onDismiss ?: {},
                negativeButtonText = negativeButtonText.ifEmpty { null },
                negativeClick = negativeClick ?: { _, _ -> },
                positiveButtonText = positiveButtonText ?: getString(R.string.clear_ok),
                positiveClick = positiveClick ?: { _, _ -> }
            )
        }
    }

    override fun showMessage(
        title: String?,
        message: Int,
        negativeButtonText: String,
        negativeClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?
    ) {
        // Resolves the resource id to text and delegates to the String variant.
        showMessage(
            title,
            getString(message),
            negativeButtonText,
            negativeClick,
            positiveButtonText,
            positiveClick,
            cancelable,
            onDismiss
        )
    }
}
