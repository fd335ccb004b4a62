/*
 * Called with the row the user removed, it works on its own copy of the services list. Each
 * removal clears the service's flag, saves that choice, and then either leaves the screen or
 * rebuilds the list adapter with the remaining rows.
 */
package app.selratra.marketplace

import app.selratra.ru.selratra.kvs.R
import app.ui.listeners.RemovableItemClickForwarder
import presentation.model.ServicePresentationModel
import ru.selratra.sdk.uikit.view.RemovableItemsView

/**
 * Removes a service from the order: it is stored as not selected for the category, and the list
 * is shown again without it. When the last service is removed there is nothing to order, and the
 * screen goes back to the services.
 */
class CheckoutItemSelector(
    services: List<ServicePresentationModel>,
    private val onUpdate: FillingOrderInfoFragment
) : (RemovableItemsView.RemovableItem) -> Unit {

    /**
     * A copy of the services still in the order; removals come off this list only.
     */
    private val remaining = services.toMutableList()

    override fun invoke(item: RemovableItemsView.RemovableItem) {
        // Rows are matched by their id as text; an id that is not found, such as one already
        // removed, makes the call do nothing.
        val service = remaining.firstOrNull { it.id.toString() == item.id } ?: return
        service.isSelected = false
        remaining.remove(service)
        // Without a main category the choice is not saved, but the row is still removed.
        onUpdate.mainCategory?.let { category ->
            onUpdate.presenter.marketplaceUseCase.save(service.id, category.subCategoryKey, false)
        }
        // Once the last service is gone, the screen is left before any list is built.
        if (remaining.isEmpty()) {
            onUpdate.requireActivity().onBackPressed()
            return
        }
        // A new adapter replaces the old one. Each row keeps the removed row's color scheme, shows
        // cost per unit, and sends removals back to this same object.
        onUpdate.requireView().findViewById<RemovableItemsView>(R.id.removableItemsView).listView.adapter =
            RemovableItemsView.RemovableItemsAdapter(
                items = remaining.map {
                    RemovableItemsView.RemovableItem(
                        id = it.id.toString(),
                        title = it.title,
                        description = "${it.cost} / ${it.unit}",
                        colorScheme = item.colorScheme
                    )
                },
                onRemove = RemovableItemClickForwarder(listener = this)
            )
    }
}
