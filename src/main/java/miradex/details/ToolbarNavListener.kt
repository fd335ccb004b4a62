/*
 * The same back-press action, used in the top bar before the receipt appears.
 */
package miradex.details

/**
 * Back button of the top bar while the receipt is loading.
 */
class ToolbarNavListener(
    private val fragment: MiraDexDetailsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}
