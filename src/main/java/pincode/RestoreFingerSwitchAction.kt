/*
 * Sets the fingerprint switch from preferences: it is checked only when the PIN is enabled and
 * FINGER_STATE is true, and FINGER_STATE defaults to false when absent.
 */
package pincode

import kotlinx.android.synthetic.main.fragment_pin_code_setting.*

internal class RestoreFingerSwitchAction(private val fragment: PinCodeSettingsFragment) : Function0<Unit> {

    override fun invoke() {
            // Keeps the switch listener out of this programmatic change.
            fragment.switchListenerEnabled = false
            fragment.settingFingerTextView.isChecked =
                    (fragment.sharedPreferencesManager.isPinEnabled()
                            && fragment.sharedPreferencesManager.sharedPreferences().getBoolean("FINGER_STATE", false))

            fragment.switchListenerEnabled = true


    }
}
