/*
 * Top bar back callback that forwards to the host activity's back handling.
 */
package lanravio

class BackPressedAction(private val fragment: LanraVioFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
