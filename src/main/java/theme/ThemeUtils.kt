/*
 * A static wrapper that Java can call for the ui.view activity theming extension.
 */
package theme

import android.app.Activity
import ui.view.applyActivityTheme

object ThemeUtils {
    /**
     * Colours the activity's status bar for [scheme].
     */
    @JvmStatic
    fun applyTheme(activity: Activity, scheme: ColorScheme) {
        activity.applyActivityTheme(scheme)
    }
}
