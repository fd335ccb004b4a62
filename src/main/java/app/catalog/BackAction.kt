/*
 * Hands a back action to the hosting activity's back-press handling.
 */
package app.catalog

internal class BackAction(private val fragment: RealEstateCreatingFragment) : () -> Unit {

    override operator fun invoke() {
        fragment.requireActivity().onBackPressed()
    }

}
