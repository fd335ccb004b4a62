/*
 * Builds AlertDialogs drawn in a ColorScheme. Every public function here passes its texts and
 * callbacks to showThemedDialog; only the activity-taking showAlertDialog passes a neutral button.
 * showThemedDialog adds each button only when its text is non-null, shows the dialog, and only
 * then colours the window, buttons and message from the theme.
 */
package types.check

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import theme.ColorScheme

/**
 * Shows a message dialog drawn in [theme]. A button is added only when its text is not null;
 * [onDismiss] runs however the dialog goes away.
 */
fun Activity.showAlertDialog(
    title: String?,
    message: String,
    theme: ColorScheme,
    cancelable: Boolean,
    onDismiss: (DialogInterface) -> Unit,
    negativeButtonText: String?,
    negativeClick: (DialogInterface, Int) -> Unit,
    positiveButtonText: String?,
    positiveClick: (DialogInterface, Int) -> Unit
): AlertDialog = showThemedDialog(
    this, title, message, theme, cancelable, onDismiss,
    negativeButtonText, negativeClick, null, null, positiveButtonText, positiveClick
)

/**
 * The same dialog with an optional neutral button, for callers that pass the activity.
 */
fun showAlertDialog(
    activity: Activity,
    title: String?,
    message: String,
    theme: ColorScheme,
    cancelable: Boolean,
    onDismiss: (DialogInterface) -> Unit,
    negativeButtonText: String?,
    negativeClick: (DialogInterface, Int) -> Unit,
    neutralButtonText: String?,
    neutralClick: ((DialogInterface, Int) -> Unit)?,
    positiveButtonText: String?,
    positiveClick: (DialogInterface, Int) -> Unit
): AlertDialog = showThemedDialog(
    activity, title, message, theme, cancelable, onDismiss,
    negativeButtonText, negativeClick, neutralButtonText, neutralClick, positiveButtonText, positiveClick
)

/**
 * The same dialog as Activity.showAlertDialog under another name: no neutral button, and a button
 * appears only for a non-null text.
 */
fun Activity.showMessageDialog(
    title: String?,
    message: String,
    theme: ColorScheme,
    cancelable: Boolean,
    onDismiss: (DialogInterface) -> Unit,
    negativeText: String?,
    onNegative: (DialogInterface, Int) -> Unit,
    positiveText: String?,
    onPositive: (DialogInterface, Int) -> Unit
): AlertDialog = showThemedDialog(
    this, title, message, theme, cancelable, onDismiss,
    negativeText, onNegative, null, null, positiveText, onPositive
)

/**
 * The shared builder: activity may be any Context. Each callback gets the dialog and the clicked
 * button's id.
 */
internal fun showThemedDialog(
    activity: Context,
    title: String?,
    message: String,
    theme: ColorScheme,
    cancelable: Boolean,
    onDismiss: (DialogInterface) -> Unit,
    negativeText: String?,
    onNegative: (DialogInterface, Int) -> Unit,
    neutralText: String?,
    onNeutral: ((DialogInterface, Int) -> Unit)?,
    positiveText: String?,
    onPositive: (DialogInterface, Int) -> Unit
): AlertDialog {
    val builder = AlertDialog.Builder(activity)
        .setMessage(message)
        .setCancelable(cancelable)
        .setOnDismissListener { onDismiss(it) }
    // With a null title no title is set, so the dialog shows only its message.
    title?.let { builder.setTitle(it) }
    negativeText?.let { text -> builder.setNegativeButton(text) { dialog, which -> onNegative(dialog, which) } }
    // onNeutral may be null; the button is still added when neutralText is given, and a click then
    // runs nothing.
    neutralText?.let { text -> builder.setNeutralButton(text) { dialog, which -> onNeutral?.invoke(dialog, which) } }
    positiveText?.let { text -> builder.setPositiveButton(text) { dialog, which -> onPositive(dialog, which) } }
    val dialog = builder.create()
    // Styling follows show(), because AlertDialog sets up its button and message views only when
    // it is shown.
    dialog.show()
    dialog.window?.setBackgroundDrawable(ColorDrawable(theme.background(activity)))
    val accent = theme.accent(activity)
    // All three button kinds get the accent colour; ?. skips any kind for which getButton returns
    // null.
    listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
        .forEach { dialog.getButton(it)?.setTextColor(accent) }
    // The message keeps its default colour when no view with android.R.id.message is found.
    dialog.findViewById<TextView>(android.R.id.message)?.setTextColor(theme.textPrimary(activity))
    return dialog
}
