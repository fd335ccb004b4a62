/*
 * Carries the payment details attached to an action: type, organization and account ids, period
 * and amount, all as strings.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptData(
    @SerializedName("type")
    private var type: String,

    @SerializedName("organization_id")
    private var orgId: String,

    @SerializedName("account_id")
    private var accountId: String,

    @SerializedName("period")
    var period: String,

    @SerializedName("pay_amount")
    var paymentAmount: String
)
