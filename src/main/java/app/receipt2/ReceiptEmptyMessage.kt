/*
 * Holds the optional title, subtitle and type text that ReceiptList carries as its empty message.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptEmptyMessage(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("subtitle")
    var description: String? = null,

    @SerializedName("type")
    private var type: String? = null
)
