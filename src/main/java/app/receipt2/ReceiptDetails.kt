package app.receipt2

import ye.b_2

/**
 * Each inner list of details is its own separate run of rows.
 */
data class ReceiptDetails(
    @b_2("info")
    var info: ReceiptInfo? = null,

    @b_2("details")
    var details: List<List<ReceiptKeyValue>>,

    @b_2("total")
    var total: List<ReceiptKeyValue>? = null
) {

    override fun toString(): String {
        return "ReceiptDetails(info=$info, details=$details, total=$total)"
    }
}
