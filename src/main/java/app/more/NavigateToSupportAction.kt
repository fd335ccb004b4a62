/*
 * A no-argument callback that opens the settings screen from the given MoreFragment, passing a
 * settings argument with its default values.
 */
package app.more

import app.settings2.SettingsFragment
import ui.base.BaseToolbarFragment

class NavigateToSupportAction(private val screen: MoreFragment) : () -> Unit {
    override fun invoke() {
        BaseToolbarFragment.navigateToScreen(
            screen,
            SettingsFragment.SettingsScreen(
                SettingsFragment.SettingsArg(),
            )
        )
    }
}
