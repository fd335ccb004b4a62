/*
 * Forwards a back press from the PDF detail fragment to its activity.
 */
package app.ui.tasks

class BackPressAction(
        private val activity: PdfDetailsFragment
) : () -> Unit {

    override fun invoke() {
        activity.requireActivity().onBackPressed()
    }
}
