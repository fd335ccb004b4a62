/*
 * Passes a back press to the fragment's activity, which must still be attached.
 */
package app.selratra.marketplace

/**
 * The top bar's back button: leaves the order screen.
 */
class BackPressAction(
    private val fragment: FillingOrderInfoFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
