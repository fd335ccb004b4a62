/*
 * Passes the clicked item to the adapter's onClick and does nothing more.
 */
package app.selratra.ru.selratra.presentation.ui.view

class RealEstateItemClickAction(
    private val adapter: RealEstateColumnView.RealEstateColumnAdapter,
) : (RealEstateItemView.ItemValue) -> Unit {
    override fun invoke(item: RealEstateItemView.ItemValue) {
        adapter.onClick(item)
    }
}
