/*
 * Base for MVP screens that implements BaseView on top of the themed fragment. On each resume it
 * resolves the activity theme, and onThemeApplied tints the optional title drawables, progress bar
 * and error view that subclasses expose through the open getters. Both message overloads lead into
 * one dialog path that skips finishing activities and keeps the last dialog so onStop can dismiss
 * it. goToLoginScreen wipes stored session data and restarts at LoginActivity in a new task.
 */
package ui.base

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.meters.AccountPrefs
import imageload.AppHelper
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import types.check.showMessageDialog
import utils.setVisible

/**
 * Базовый фрагмент MVP-экранов: применяет тему к заголовку, ProgressBar и [GlobalErrorView],
 * показывает диалоги с сообщениями и возвращает на экран входа при завершении сессии.
 */
abstract class ThemedBaseFragment : BaseThemeFragment(), BaseView {
    /**
     * lateinit: must be assigned before goToLoginScreen runs, or reading it throws.
     */
    lateinit var sharedPreferencesManager: AccountPrefs

    /**
     * Holds the latest dialog from showMessage so onStop can dismiss it.
     */
    private var progressDialog: androidx.appcompat.app.b_2? = null

    /** Заголовок, чьи compound drawables тонируются темой; по умолчанию отсутствует. */
    open fun getTitleView(): TextView? = null

    /** ProgressBar, окрашиваемый темой; по умолчанию отсутствует. */
    open fun getProgressBar(): ProgressBar? = null

    /**
     * The view with [id] in this fragment's view; throws when the view is not created or has no
     * such child.
     */
    fun <T : View> requireViewById(id: Int): T =
        requireView().findViewById<T>(id)
            ?: throw IllegalArgumentException("ID does not reference a View inside this fragment's view")

    /** Экран ошибки соединения; если его нет, показывается диалог. */
    open fun getErrorView(): GlobalErrorView? = null

    /** Действие повтора по кнопке [GlobalErrorView]. */
    open fun getRetryAction(): () -> Unit = {}

    override fun onThemeApplied(theme: ColorScheme) {
        tintCompoundDrawables(getTitleView(), theme)
        tintProgressBar(theme, getProgressBar())
        getErrorView()?.applyTheme(theme)
    }

    fun tintCompoundDrawables(titleView: TextView?, theme: ColorScheme) {
        if (titleView == null) return
        val tint = theme.iconPlaceholder(titleView.context)
        titleView.compoundDrawables.forEach {
            // SRC_IN keeps each drawable's shape and paints it in the placeholder colour; empty
            // slots of the four compound drawables are skipped.
            it?.setColorFilter(PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN))
        }
        applyThemeToTextView(titleView, theme)
    }

    fun tintProgressBar(theme: ColorScheme, bar: ProgressBar?) {
        if (bar != null) {
            bar.indeterminateTintList = ColorStateList.valueOf(theme.accent(bar.context))
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissed when the screen stops, so it is not left showing over a stopped fragment.
        progressDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        currentTheme = resolveActivityTheme()
        onThemeApplied(currentTheme)
    }

    /* ---- BaseView surface ---- */

    final override fun goToLoginScreen() {
        // Captured before the session is cleared, then used only if the fragment is still
        // attached.
        val activity = activity
        AppHelper.clearSession()
        sharedPreferencesManager.clear2()
        activity?.let {
            val intent = Intent(it, LoginActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK removes every activity of the current task, so back
                // cannot return to the logged-out screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            it.finish()
        }
    }

    override fun showErrorInternetConnection() {
        getErrorView()?.let { ev ->
            ev.applyTheme(resolveActivityTheme())
            ev.setVisible(true)
            // The retry handler hides the error view before running getRetryAction, so a failing
            // retry can show it again.
            ev.showDisconnected { ev.setVisible(false); getRetryAction()() }
        } ?: showMessage(null, R.string.internet_error)
    }

    /**
     * Resolves the resource id to text and delegates, so both overloads share one dialog path.
     */
    final override fun showMessage(
        title: String?,
        message: Int,
        negativeButtonText: String,
        negativeButtonClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveButtonClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?,
    ): Unit = showMessage(title, getString(message), negativeButtonText, negativeButtonClick,
        positiveButtonText, positiveButtonClick, cancelable, onDismiss)

    final override fun showMessage(
        title: String?,
        message: String,
        negativeButtonText: String,
        negativeButtonClick: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveButtonClick: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        onDismiss: ((DialogInterface) -> Unit)?,
    ): Unit {
        // No dialog is shown when the fragment is detached or its activity is finishing.
        val activity = activity ?: return
        if (activity.isFinishing) return

        // An empty negative text means no negative button, a null positive text becomes clear_ok,
        // and null callbacks become no-ops.
        progressDialog = activity.showMessageDialog(
            title,
            message,
            currentTheme,
            cancelable,
            onDismiss ?: {},
            negativeText = negativeButtonText.takeIf { it.isNotEmpty() },
            onNegative = negativeButtonClick ?: { _, _ -> },
            positiveText = positiveButtonText ?: getString(R.string.clear_ok),
            onPositive = positiveButtonClick ?: { _, _ -> },
        )
    }
}
