package app.receipt2

import ye.b_2

/**
 * Every part is nullable with a null default, so each may be absent.
 */
data class ReceiptList(
    @b_2("info")
    var info: ReceiptInfo? = null,

    @b_2("years")
    var years: List<ReceiptKeyValue>? = null,

    @b_2("receipts")
    var receipts: List<ReceiptSummary>? = null,

    @b_2("empty_message")
    var emptyMessage: ReceiptEmptyMessage? = null
) {

    override fun toString(): String {
        return "ReceiptList(info=$info, years=$years, receipts=$receipts, emptyMessage=$emptyMessage)"
    }
}
