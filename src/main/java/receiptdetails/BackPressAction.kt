/*
 * A plain function that sends a back press to the fragment's activity.
 */
package receiptdetails

internal class BackPressAction(private val fragment: DetailsReceiptFragment) : () -> Unit {
     override fun invoke() {
         fragment.requireActivity().onBackPressed()
     }
}
