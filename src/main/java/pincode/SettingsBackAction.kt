/*
 * Top-bar back action for the settings screen that delegates to the activity's back handling.
 */
package pincode

internal class SettingsBackAction(private val fragment: PinCodeSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()

    }
}
