/*
 * Loads the int under "theme" into the shared holder. The holder's prior value serves as the
 * default when the key is missing.
 */
package app.theme

import android.content.SharedPreferences
import kotlin.jvm.internal.Ref

class ThemeReader(
    private val state: Ref.IntRef
) : Function1<SharedPreferences, Unit> {
    override fun invoke(preferences: SharedPreferences) {
        this.state.element = preferences.getInt("theme", this.state.element)
    }
}
