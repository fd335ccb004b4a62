/*
 * Passes the clicked receipt key-value to the adapter's onClick and does nothing more.
 */
package app.selratra.ru.selratra.presentation.ui.view

class ReceiptKeyValueClickAction(
    private val adapter: ReceiptColumnKeyValueView.ReceiptAdapter,
) : (ReceiptKeyValueView.KeyValue) -> Unit {
    override fun invoke(item: ReceiptKeyValueView.KeyValue) {
        adapter.onClick(item)
    }
}
