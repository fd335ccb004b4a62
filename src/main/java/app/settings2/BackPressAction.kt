/*
 * Toolbar back callback that hands off to the host activity's back press handling.
 */
package app.settings2

class BackPressAction(val fragment: SettingsFragment) : () -> Unit {
        override fun invoke() {
            fragment.requireActivity().onBackPressed()
        }
    }
