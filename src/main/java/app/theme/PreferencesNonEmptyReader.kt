/*
 * Sets a shared boolean holder to true when the given preferences hold at least one entry under
 * any key, and to false when they are empty.
 */
package app.theme

import android.content.SharedPreferences
import kotlin.jvm.internal.Ref

class PreferencesNonEmptyReader(
    private val hasPreferences: Ref.BooleanRef
) : Function1<SharedPreferences, Unit> {
    override fun invoke(preferences: SharedPreferences) {
        val all: Map<String, *> = preferences.all
        this.hasPreferences.element = all.isNotEmpty()
    }
}
