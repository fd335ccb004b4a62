/*
 * Holds one receipt row and sorts its summary entries by type, picking out month and pay status or
 * leaving the rest.
 */
package app.receipt2

import com.google.gson.annotations.SerializedName

data class ReceiptSummary(

    @SerializedName("summary")
    var summary: List<ReceiptKeyValue>,

    @SerializedName("alerts")
    var alerts: List<ReceiptAlert>,

    @SerializedName("actions")
    var actions: List<ReceiptAction>
) {

    /**
     * Keeps entries whose type is not month, pay_status or pay_amount, null types included.
     */
    fun getOtherSummary() = summary.filterNot { it.type in SUMMARY_KEYS }

    fun getPayStatusItem() = summary.firstOrNull { it.type == PAY_STATUS_TYPE }

    /**
     * Returns the title, not the value, of the first month entry; null if missing or untitled.
     */
    fun getMonth() = summary.firstOrNull { it.type == SUMMARY_MONTH_KEY }?.title

    override fun toString(): String {
        return "ReceiptSummary(summary=$summary, alerts=$alerts, actions=$actions)"
    }

    companion object {
        private val ACCOUNT_KEYS = setOf("accruals", "penalty", "paid")
        /**
         * Declared before SUMMARY_KEYS, which is built from them.
         */
        private const val SUMMARY_MONTH_KEY = "month"

        private const val PAY_STATUS_TYPE = "pay_status"
        val SUMMARY_KEYS = setOf(SUMMARY_MONTH_KEY, PAY_STATUS_TYPE, "pay_amount")
    }
}
