/*
 * Receives a receipt key-value and ignores it on every call.
 */
package app.selratra.ru.selratra.presentation.ui.view

/** Ignore any value */
object ReceiptKeyValueNoOpAction : (ReceiptKeyValueView.KeyValue) -> Unit {
    override fun invoke(keyValue: ReceiptKeyValueView.KeyValue) {
    }
}
