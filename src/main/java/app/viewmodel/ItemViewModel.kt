/*
 * Describes one item by title and count, with sum and cost as optional strings.
 */
package app.viewmodel

data class ItemViewModel(
    val title: String,
    val sum: String?,
    val cost: String?,
    val count: String
)
