/*
 * Top-bar callback that acts as the system back press; it does nothing while the fragment has no
 * activity.
 */
package miradex.details

/**
 * Close button of the top bar once the receipt is shown: leaves the receipt screen.
 */
class ToolbarCloseListener(
    private val fragment: MiraDexDetailsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}
