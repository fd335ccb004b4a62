package app.receipt

import ye.b_2

/**
 * Both parts are non-null, so a receipt always has summary and accruals.
 */
data class DetailsReceipt(
    @b_2("summary")
    var summary: Summary,
    @b_2("accruals")
    var accruals: Accruals
)
