package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Runs [block] on the theme manager's preferences, the file the theme activities read the
 * "theme" key from.
 */
fun withThemePreferences(context: Context, block: (SharedPreferences) -> Unit) {
    block(context.getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))
}
