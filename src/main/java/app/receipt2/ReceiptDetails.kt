/*
 * Holds one receipt's detail view: optional header info, nested lists of key-value entries and an
 * optional total list.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptDetails(
    @SerializedName("info")
    var info: ReceiptInfo? = null,

    @SerializedName("details")
    var details: List<List<ReceiptKeyValue>>,

    @SerializedName("total")
    var total: List<ReceiptKeyValue>? = null
) {

    override fun toString(): String {
        return "ReceiptDetails(info=$info, details=$details, total=$total)"
    }
}
