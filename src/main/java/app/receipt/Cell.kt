package app.receipt

import ye.b_2

/**
 * Both text and detailText are non-null, unlike the Accruals header.
 */
data class Cell(
    @b_2("text")
    var text: String,
    @b_2("detailText")
    var detailText: String
)
