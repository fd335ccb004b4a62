/*
 * Saves its theme int under "theme" with apply, which updates memory at once and writes to disk
 * asynchronously.
 */
package app.theme

import android.content.SharedPreferences

class ThemeWriter(
    private val theme: Int
) : Function1<SharedPreferences, Unit> {
    override fun invoke(preferences: SharedPreferences) {
        preferences.edit().putInt("theme", this.theme).apply()
    }
}
