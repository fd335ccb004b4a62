/*
 * Hands the back press to the hosting activity, as a no-argument callback.
 */
package fragments.requests.create_edit

class BackPressedAction(
    private val f: RequestCreateEditFragment
) : () -> Unit {
    override fun invoke() {
        f.requireActivity().onBackPressed()
    }
}
