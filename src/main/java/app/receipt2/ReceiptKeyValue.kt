/*
 * Holds one title-value entry with optional status and type; only value is required at
 * construction.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptKeyValue(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("value")
    var value: String,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("type")
    var type: String? = null
)
