/*
 * A marker interface with no members, typed by the ReceiptsView it drives.
 */
package receiptdetails

interface ReceiptsPresenterContract<V : ReceiptsView>
