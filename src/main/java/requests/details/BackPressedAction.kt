/*
 * Callable that routes a tap to the host activity's back handling.
 */
package requests.details

class BackPressedAction(
        private val fragment: DetailsRequestFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
