/*
 * Holds an optional header title and its list of accrual cells.
 */
package receipt.model

data class AccrualsViewModel(
    val header: String?,
    val cells: List<CellViewModel>
)
