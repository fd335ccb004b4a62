/*
 * Holds an alert's title, text and status as Gson decodes them from same-named JSON keys.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptAlert(
        @SerializedName("title")
        private var title: String,

        @SerializedName("text")
        var text: String,

        @SerializedName("status")
        var status: String
)
