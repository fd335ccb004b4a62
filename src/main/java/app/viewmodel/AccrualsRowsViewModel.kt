/*
 * Holds an optional title together with a list of item view models.
 */
package app.viewmodel

data class AccrualsRowsViewModel(
    val title: String?,
    val items: List<ItemViewModel>
)
