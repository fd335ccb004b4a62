package app.receipt

import ye.b_2

/**
 * header may be null; cells is non-null but may be empty.
 */
data class Accruals(
    @b_2("header")
    var header: String?,
    @b_2("cells")
    var cells: List<Cell>
)
