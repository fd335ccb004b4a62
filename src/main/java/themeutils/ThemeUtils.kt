/*
 * Several names for the same status-bar colouring, both as extensions and as static objects for
 * Java; all of them reach ui.view's applyActivityTheme through the colorStatusBar alias.
 */
package themeutils

import android.app.Activity
import android.widget.TextView
import theme.ColorScheme
import ui.view.applyActivityTheme as colorStatusBar
import ui.view.applyLabelTheme

/**
 * Colours the status bar for [theme].
 */
fun Activity.applyTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

fun Activity.applyActivityTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

fun Activity.applyStatusBarTheme(theme: ColorScheme) {
    colorStatusBar(theme)
}

/**
 * Colours the status bar for [theme] and gives the navigation bar the theme's background.
 */
fun Activity.applyStatusBarAndNavigationTheme(theme: ColorScheme) {
    colorStatusBar(theme)
    // The background is computed with this activity passed in, then written straight to the
    // window.
    window.navigationBarColor = theme.background(this)
}

/**
 * Styles the view as a label button of [theme].
 */
fun TextView.setupLabelColor(theme: ColorScheme) {
    applyLabelTheme(theme)
}

object ThemeUtils {
    /**
     * Static forwarding for Java, with the same effect as the applyTheme extension.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, theme: ColorScheme) {
        activity.colorStatusBar(theme)
    }
}

object ActivityThemeUtils {
    @JvmStatic
    fun applyTheme(activity: Activity, theme: ColorScheme) {
        activity.colorStatusBar(theme)
    }
}
