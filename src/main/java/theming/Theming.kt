/*
 * Theming helpers for activities, inputs, buttons and images, each forwarding to ui.view; the
 * aliases keep the imported functions apart from this file's own names.
 */
package theming

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import theme.ColorScheme
import ui.view.applyActivityTheme as colorStatusBar
import ui.view.applyButtonTheme as styleButton
import ui.view.applyEditTextTheme

/**
 * All three activity variants only colour the status bar; they differ in name alone.
 */
fun Activity.applyActivityTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

fun Activity.applyStatusBarTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

/**
 * Colours the status bar of an activity for [theme].
 */
fun Activity.applyTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

/**
 * Tints the underline, cursor and highlight of an input for [theme].
 */
fun EditText.applyTheme(theme: ColorScheme) {
    applyEditTextTheme(theme)
}

/**
 * styleButton is the alias for ui.view's function, so this extension does not call itself.
 */
fun Button.applyButtonTheme(theme: ColorScheme) {
    styleButton(theme)
}

/**
 * Tints the image with a colour resource.
 */
fun ImageView.applyTint(@ColorRes colorRes: Int) {
    // Resolves the colour resource with the image's own context, then tints with setColorFilter's
    // default SRC_ATOP mode.
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

fun ImageView.tintIcon(@ColorRes colorRes: Int) {
    // Does the same as applyTint under another name.
    applyTint(colorRes)
}

/**
 * Static entry points for Java callers that go through the same aliases as the extensions.
 */
object ThemeUtils {
    @JvmStatic
    fun applyStatusBarTheme(activity: Activity, theme: ColorScheme) {
        activity.colorStatusBar(theme)
    }

    @JvmStatic
    fun applyThemeToButton(button: Button, theme: ColorScheme) {
        button.styleButton(theme)
    }
}

object ViewUtils {
    /**
     * Styles a button in the colours of [theme].
     */
    @JvmStatic
    fun applyColorScheme(button: Button, theme: ColorScheme) {
        button.styleButton(theme)
    }
}
