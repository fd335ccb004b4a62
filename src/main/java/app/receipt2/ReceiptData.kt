package app.receipt2

import ye.b_2

/**
 * Period and amount stay strings here; nothing parses them as numbers.
 */
data class ReceiptData(
    @b_2("type")
    private var type: String,

    @b_2("organization_id")
    private var orgId: String,

    @b_2("account_id")
    private var accountId: String,

    @b_2("period")
    var period: String,

    @b_2("pay_amount")
    var paymentAmount: String
)
