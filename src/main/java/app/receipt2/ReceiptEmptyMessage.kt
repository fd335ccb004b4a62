package app.receipt2

import ye.b_2

/**
 * Every field defaults to null, so ReceiptEmptyMessage() is valid.
 */
data class ReceiptEmptyMessage(
    @b_2("title")
    var title: String? = null,

    @b_2("subtitle")
    var description: String? = null,

    @b_2("type")
    private var type: String? = null
)
