/*
 * Dismisses the given image sheet when invoked, serving as its back action.
 */
package imagedetails

class ImageDetailsDismissAction(
    private val fragment: ImageDetailsSheetFragment
) : () -> Unit {

    override fun invoke() {
        fragment.dismiss()
    }
}
