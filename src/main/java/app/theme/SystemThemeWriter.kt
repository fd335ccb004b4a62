/*
 * Stores its theme int under "theme_before_system" with apply, which updates memory at once and
 * writes to disk asynchronously.
 */
package app.theme

import android.content.SharedPreferences

class SystemThemeWriter(
    private val theme: Int
) : Function1<SharedPreferences, Unit> {
    override fun invoke(preferences: SharedPreferences) {
        preferences.edit().putInt("theme_before_system", this.theme).apply()
    }
}
