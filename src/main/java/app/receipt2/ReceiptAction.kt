package app.receipt2

import ye.b_2

data class ReceiptAction(
    @b_2("title")
    var title: String,

    @b_2("disabled")
    private var disabled: Boolean = false,

    @b_2("action_info")
    var actionInfo: String,

    @b_2("url")
    private var url: String,

    @b_2("data")
    var data: ReceiptData? = null
) {

    /**
     * Same literal as PayFormHolder and ReceiptInfo.PAY_FORM_ACTION; all three must change
     * together.
     */
    fun isPayForm() = actionInfo == "payments.pay_form"

    object PayFormHolder {
        val payFormActions = setOf("payments.pay_form")
    }

    /**
     * Replaces the generated text, and includes every private field.
     */
    override fun toString(): String {
        return "ReceiptAction(title=$title, disables=$disabled, actionInfo=$actionInfo, url=$url, data=$data)"
    }
}
