/*
 * Builds, shows and then colours AlertDialogs from a ColorScheme. Each builder adds only the parts
 * whose text is given, shows the dialog, and only then colours buttons, because getButton has
 * nothing to return before the dialog is shown. DialogUtils also colours title and message with
 * spans and sets a per-text colour on each button over the scheme's.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import common.ColoredText
import theme.ColorScheme

/**
 * One colour span over the whole text; for empty text the span covers nothing.
 */
private fun ColoredText.toSpanned(): CharSequence =
    SpannableString(text).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

/**
 * Colours the shown dialog's window and any button without its own colour from the scheme.
 */
private fun AlertDialog.applyScheme(scheme: ColorScheme, coloredButtons: Set<Int> = emptySet()) {
    // setBackgroundColor replaces the window's background drawable with a flat scheme colour.
    window?.decorView?.setBackgroundColor(scheme.background(context))
    // Buttons listed in coloredButtons keep their colour. getButton returns null for a button
    // never added, and the safe call skips it. Callers in this file pass no set, so every shown
    // button gets primary first.
    listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
        .filter { it !in coloredButtons }
        .forEach { getButton(it)?.setTextColor(scheme.primary(context)) }
}

/**
 * A dialog whose title, message and buttons carry their own colours. A button is added only when
 * its text is given; [onDismiss] runs however the dialog closes.
 */
object DialogUtils {

    @JvmStatic
    fun showSimpleDialog(
        context: Context,
        title: ColoredText?,
        message: ColoredText,
        scheme: ColorScheme,
        cancelable: Boolean,
        onDismiss: (DialogInterface) -> Unit,
        negativeText: ColoredText?,
        negativeAction: (DialogInterface, Int) -> Unit,
        neutralText: ColoredText?,
        neutralAction: (DialogInterface, Int) -> Unit,
        positiveText: ColoredText?,
        positiveAction: (DialogInterface, Int) -> Unit
    ): AlertDialog {
        // The dismiss listener fires on any close: a button press, or back or an outside touch
        // when cancelable.
        val builder = AlertDialog.Builder(context)
            .setMessage(message.toSpanned())
            .setCancelable(cancelable)
            .setOnDismissListener { onDismiss(it) }
        title?.let { builder.setTitle(it.toSpanned()) }
        // Only the plain text goes to the button; its colour is set after show.
        negativeText?.let { builder.setNegativeButton(it.text) { d, w -> negativeAction(d, w) } }
        neutralText?.let { builder.setNeutralButton(it.text) { d, w -> neutralAction(d, w) } }
        positiveText?.let { builder.setPositiveButton(it.text) { d, w -> positiveAction(d, w) } }
        // show creates and displays the dialog; the button colouring below depends on this.
        val dialog = builder.show()
        // Scheme colours first, then the per-text colours below overwrite them. In the reverse
        // order, every button would end in the primary colour.
        dialog.applyScheme(scheme)
        negativeText?.let { dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(it.color) }
        neutralText?.let { dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(it.color) }
        // Example: with positive and negative given and neutral null, no neutral button is added
        // and the two shown buttons end in their own colours.
        positiveText?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(it.color) }
        return dialog
    }
}

/**
 * A dialog in the scheme's colours. A button is added only when its text is given; [onDismiss]
 * runs however the dialog closes.
 */
fun showAlertDialog(
    context: Context,
    title: String?,
    message: String?,
    scheme: ColorScheme,
    cancelable: Boolean,
    onDismiss: (DialogInterface) -> Unit,
    negativeText: String?,
    negativeAction: (DialogInterface, Int) -> Unit,
    neutralText: String?,
    neutralAction: ((DialogInterface, Int) -> Unit)?,
    positiveText: String?,
    positiveAction: (DialogInterface, Int) -> Unit
): AlertDialog {
    // Plain strings with no spans; title and message take the dialog's default text colours.
    val builder = AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(cancelable)
        .setOnDismissListener { onDismiss(it) }
    title?.let { builder.setTitle(it) }
    negativeText?.let { builder.setNegativeButton(it) { d, w -> negativeAction(d, w) } }
    // neutralAction may be null. The button is still added when neutralText is given, and pressing
    // it then only closes the dialog.
    neutralText?.let { builder.setNeutralButton(it) { d, w -> neutralAction?.invoke(d, w) } }
    positiveText?.let { builder.setPositiveButton(it) { d, w -> positiveAction(d, w) } }
    val dialog = builder.show()
    // Every added button takes the scheme's primary colour.
    dialog.applyScheme(scheme)
    return dialog
}

/**
 * A dialog with one action button ([alternativeText], running [handler]) and a cancel button.
 */
fun Context.showAlertDialog2(
    title: String?,
    message: String?,
    theme: ColorScheme,
    alternativeText: String,
    handler: (DialogInterface, Int) -> Unit
): AlertDialog {
    // No cancelable or dismiss setting, so the builder's defaults apply.
    val builder = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(alternativeText) { d, w -> handler(d, w) }
        .setNegativeButton(android.R.string.cancel, null)
    // A null title adds no title.
    title?.let { builder.setTitle(it) }
    val dialog = builder.show()
    dialog.applyScheme(theme)
    return dialog
}
