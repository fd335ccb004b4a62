/*
 * Runs when fingerprints are usable and stores the switch's new value under FINGER_STATE, which
 * RestoreFingerSwitchAction reads back.
 */
package pincode

internal class SaveFingerStateAction(private val fragment: PinCodeSettingsFragment,
                                     private val enabled: Boolean) : Function0<Unit> {

    override fun invoke() {
        fragment.sharedPreferencesManager.sharedPreferences().edit().
                putBoolean("FINGER_STATE", enabled).apply()
    }

}
