/*
 * Top-level helpers that Java sees as the ViewVisibility class: status bar colouring, and showing
 * or removing a view without a fade.
 */
@file:JvmName("ViewVisibility")

package zj

import android.app.Activity
import android.view.View
import theme.ColorScheme
import ui.view.applyActivityTheme

/**
 * Colours the activity's status bar for [theme].
 */
fun applyStatusBarTheme(activity: Activity, theme: ColorScheme) {
    activity.applyActivityTheme(theme)
}

/**
 * Shows the view, or removes it from the layout when [visible] is false.
 */
fun setVisible(view: View, visible: Boolean = true) {
    // Set directly, with no fade.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
