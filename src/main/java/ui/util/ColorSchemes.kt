package ui.util

import android.app.Activity
import theme.ColorScheme
import ui.view.applyActivityTheme

/**
 * Colours the activity's status bar for [scheme].
 */
fun applyColorScheme(activity: Activity, scheme: ColorScheme) {
    activity.applyActivityTheme(scheme)
}
