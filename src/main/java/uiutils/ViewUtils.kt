package uiutils

import android.app.Activity
import theme.ColorScheme
import ui.view.applyActivityTheme

object ViewUtils {
    /**
     * Colours the activity's status bar for [theme].
     */
    @JvmStatic
    fun applyTheme(activity: Activity, theme: ColorScheme) {
        activity.applyActivityTheme(theme)
    }
}
