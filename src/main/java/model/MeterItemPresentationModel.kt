/*
 * Describes one meter for display: its type-derived name, color and image as ints, its lock state
 * with optional messages, and its values.
 */
package model

data class MeterItemPresentationModel(
    val id: String,
    val type: String,
    val nameByType: Int,
    val colorByType: Int,
    val imageByType: Int,
    val number: String,
    val unit: String,
    val lock: Boolean,
    val lockType: String,
    val lockMessages: String?,
    val requestButton: String,
    val appealsButton: String,
    val values: List<ValuePresentationModel>
)
