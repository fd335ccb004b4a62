/*
 * Holds a receipt list page: optional header info, year entries, receipt summaries and an
 * empty-state message, each possibly null.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptList(
    @SerializedName("info")
    var info: ReceiptInfo? = null,

    @SerializedName("years")
    var years: List<ReceiptKeyValue>? = null,

    @SerializedName("receipts")
    var receipts: List<ReceiptSummary>? = null,

    @SerializedName("empty_message")
    var emptyMessage: ReceiptEmptyMessage? = null
) {

    /**
     * Nested objects print through their own toString overrides.
     */
    override fun toString(): String {
        return "ReceiptList(info=$info, years=$years, receipts=$receipts, emptyMessage=$emptyMessage)"
    }
}
