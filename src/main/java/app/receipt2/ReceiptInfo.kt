/*
 * Groups a receipt header: total amount, available actions, alerts and optional summary entries.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptInfo(

    @SerializedName("total_pay_amount")
    var totalPayAmount: ReceiptKeyValue,

    @SerializedName("actions")
    var actions: List<ReceiptAction>,

    @SerializedName("alerts")
    var alerts: List<ReceiptAlert>,

    @SerializedName("summary")
    var summary: List<ReceiptKeyValue>? = null
) {

    /**
     * Returns the first action whose actionInfo equals "payments.pay_form", or null when none
     * matches or the list is empty.
     */
    fun getPayFormAction() = actions.firstOrNull { it.actionInfo == PAY_FORM_ACTION }

    companion object {
        private const val PAY_FORM_ACTION = "payments.pay_form"
    }

    override fun toString(): String {
        return "ReceiptInfo(totalPayAmount=$totalPayAmount, actions=$actions, alerts=$alerts, summary=$summary)"
    }

}
