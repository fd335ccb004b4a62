/*
 * Top-bar back action for PinCodeEntryFragment that hands off to the activity's back handling.
 */
package pincode

internal class PinCodeEntryBackAction(private val pinFragment: PinCodeEntryFragment) : Function0<Unit> {
    override fun invoke() {
        pinFragment.requireActivity().onBackPressed()
    }
}
