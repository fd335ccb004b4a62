package app.receipt2

import ye.b_2

/**
 * Only value is required; ReceiptSummary picks rows by type.
 */
data class ReceiptKeyValue(
    @b_2("title")
    var title: String? = null,

    @b_2("value")
    var value: String,

    @b_2("status")
    var status: String? = null,

    @b_2("type")
    var type: String? = null
)
