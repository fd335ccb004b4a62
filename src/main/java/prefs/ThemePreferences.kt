/*
 * Opens the private SharedPreferences file under a fixed name and passes it to block; nothing is
 * read or written here.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Runs block on the preferences file of the theme manager ("theme", "theme_before_system").
 */
fun withThemePreferences(context: Context, block: (SharedPreferences) -> Unit) {
    block(context.getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))
}
