/*
 * View helpers under several names that ignore a null view. The visibility calls go to the
 * imported applyVisibility and the theme calls to the imported activity theme helper. Text binding
 * hides the view for empty text.
 */
package viewext

import android.app.Activity
import android.view.View
import android.widget.TextView
import extensions.applyVisibility
import theme.ColorScheme
import extensions.applyActivityTheme as applyStatusBarColors

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * Same as setVisible; a null view is ignored.
 */
fun View?.show(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

fun Activity.applyActivityTheme(scheme: ColorScheme) = applyStatusBarColors(scheme)

/**
 * Same as applyActivityTheme under another name.
 */
fun Activity.applyColorScheme(scheme: ColorScheme) = applyStatusBarColors(scheme)

/**
 * Sets the text; the view is shown only for a non-empty text.
 */
fun TextView?.bindText(value: CharSequence?) {
    if (this == null) return
    text = value ?: ""
    // A null value sets empty text and hides the view.
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * The subject of a vote as the view's text; hidden without one.
 */
fun TextView?.setThemeText(subject: CharSequence?) {
    this?.bindText(subject)
}
