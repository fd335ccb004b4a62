/*
 * Copies the int stored under "theme_before_system" into a shared holder, and keeps the holder's
 * current value when that key is absent.
 */
package app.theme

import android.content.SharedPreferences
import kotlin.jvm.internal.Ref

class SystemThemeReader(
    private val state: Ref.IntRef
) : Function1<SharedPreferences, Unit> {
    override fun invoke(preferences: SharedPreferences) {
        this.state.element = preferences.getInt("theme_before_system", this.state.element)
    }
}
