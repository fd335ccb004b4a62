/*
 * Wrappers that give the extensions-package helpers the names and defaults the app calls;
 * setVisible ignores a null view.
 */
package app.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import extensions.applyActivityTheme
import extensions.applyVisibility
import extensions.formatPeriod
import theme.ColorScheme
import extensions.applyButtonTheme as applyFilledButtonTheme
import extensions.applyStatusBarTheme as applyStatusBarColors

/**
 * Shows the view, or hides it: GONE when [gone] is true, INVISIBLE (keeping its space) when false.
 */
fun View?.setVisible(show: Boolean, gone: Boolean = true) {
    this?.applyVisibility(show, false, if (gone) View.GONE else View.INVISIBLE)
}

/**
 * The target is the renamed import from extensions, not this function itself; applyStatusBarTheme
 * below works the same way.
 */
fun TextView.applyButtonTheme(scheme: ColorScheme) = applyFilledButtonTheme(scheme)

fun Activity.applyStatusBarTheme(scheme: ColorScheme) = applyStatusBarColors(scheme)

object ActivityThemeUtils {

    /**
     * Status bar colours of the scheme.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)
}
