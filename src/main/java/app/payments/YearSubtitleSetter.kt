/*
 * Callback for withSelection that writes a subtitle into a shared ObjectRef: the selected entry's
 * title, a space, then the app's R.string.year text.
 */
package app.payments

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.receipt2.ReceiptKeyValue
import kotlin.jvm.internal.Ref

class YearSubtitleSetter(
    private val subtitle: Ref.ObjectRef<String?>
) : (Int, List<ReceiptKeyValue>) -> Unit {

    override fun invoke(
        index: Int,
        list: List<ReceiptKeyValue>
    ) {
        // An empty list or an out-of-range index, such as -1, yields a null subtitle.
        val item = if (list.isEmpty() || (index !in 0..list.lastIndex)) {
            null
        } else {
            list[index]
        }
        subtitle.element = if (item == null) {
            null
        } else {
            val year = BaseApp.instance.getString(R.string.year)
            "${item.title} $year"
        }
    }

}
