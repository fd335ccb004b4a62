package app.receipt2

import ye.b_2

data class ReceiptInfo(

    @b_2("total_pay_amount")
    var totalPayAmount: ReceiptKeyValue,

    @b_2("actions")
    var actions: List<ReceiptAction>,

    @b_2("alerts")
    var alerts: List<ReceiptAlert>,

    @b_2("summary")
    var summary: List<ReceiptKeyValue>? = null
) {

    /**
     * Returns only the first matching action, or null if none match. Later duplicates are ignored.
     * Keep this literal in step with ReceiptAction.isPayForm.
     */
    fun getPayFormAction() = actions.firstOrNull { it.actionInfo == PAY_FORM_ACTION }

    companion object {
        private const val PAY_FORM_ACTION = "payments.pay_form"
    }

    override fun toString(): String {
        return "ReceiptInfo(totalPayAmount=$totalPayAmount, actions=$actions, alerts=$alerts, summary=$summary)"
    }

}
