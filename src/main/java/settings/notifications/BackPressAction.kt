/*
 * Closes the settings screen by sending a back press to the fragment's host activity.
 */
package settings.notifications

class BackPressAction(private val fragment: SettingsNotificationsFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
