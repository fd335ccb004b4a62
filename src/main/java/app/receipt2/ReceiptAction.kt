/*
 * Describes one receipt action decoded from JSON, with an optional payload of receipt data.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptAction(
    @SerializedName("title")
    var title: String,

    @SerializedName("disabled")
    private var disabled: Boolean = false,

    @SerializedName("action_info")
    var actionInfo: String,

    @SerializedName("url")
    private var url: String,

    @SerializedName("data")
    var data: ReceiptData? = null
) {

    /**
     * True only for the exact string "payments.pay_form"; the same value appears in PayFormHolder
     * and ReceiptInfo.
     */
    fun isPayForm() = actionInfo == "payments.pay_form"

    object PayFormHolder {
        val payFormActions = setOf("payments.pay_form")
    }

    override fun toString(): String {
        return "ReceiptAction(title=$title, disables=$disabled, actionInfo=$actionInfo, url=$url, data=$data)"
    }
}
