/*
 * Wraps the activity's back press as a function for the top bar.
 */
package profile

class BackPressAction(private val profile: ProfileFragment) : () -> Unit {
    override fun invoke() = profile.requireActivity().onBackPressed()
}
