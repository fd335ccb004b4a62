/*
 * Callback for withSelection that reads the selected entry's value with toIntOrNull and writes the
 * resulting number into a shared ObjectRef. An empty list, an out-of-range index such as -1, or a
 * non-numeric value leaves null there.
 */
package app.payments

import app.receipt2.ReceiptKeyValue
import kotlin.jvm.internal.Ref

class ReceiptIdParser(
    private val receiptId: Ref.ObjectRef<Int?>
) : (Int, List<ReceiptKeyValue>) -> Unit {

    override fun invoke(
        index: Int,
        list: List<ReceiptKeyValue>
    ) {
        val item = if (list.isEmpty() || (index !in 0..list.lastIndex)) {
            null
        } else {
            list[index]
        }
        val stringId = item?.value
        val integerId = stringId?.toIntOrNull()
        receiptId.element = integerId
    }

}
