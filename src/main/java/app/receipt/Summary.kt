package app.receipt

import app.model2.Payments
import ye.b_2

/**
 * payment may be null; cells is non-null but may be empty.
 */
data class Summary(
    @b_2("payment")
    var payment: Payments?,
    @b_2("cells")
    var cells: List<Cell>
)
