/*
 * One display row: text, details, an integer type and an optional unit.
 */
package receipt.model

data class CellViewModel(
    val text: String,
    val details: String,
    val type: Int,
    val unit: String?
)
